package com.obnenex.net;

/**
 * Receives the result of a request made outside a presenter (business.user.api.UserApi). By
 * default onFailure hands on to onError, which ignores the failure.
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(T data);

    public void onFailure(Throwable e) {
        onError(e);
    }

    public void onError(Throwable e) {
    }
}
