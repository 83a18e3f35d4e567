/*
 * Empty marker interface that SearchPresenter implements; it declares no methods.
 */
package com.obnenex.business.search.contract;

public interface SearchPresenterContract {
}
