package com.obnenex.business.login.contract;

public interface LoginPresenterContract {
}
