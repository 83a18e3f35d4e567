/*
 * Empty contract that HomePresenter implements; it declares no methods.
 */
package com.obnenex.business.home.view2;

public interface HomeBaseContract {
}
