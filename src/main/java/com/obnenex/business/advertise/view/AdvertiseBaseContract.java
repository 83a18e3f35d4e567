/*
 * Empty contract that AdvertisePresenter implements; it declares no methods.
 */
package com.obnenex.business.advertise.view;

public interface AdvertiseBaseContract {
}
