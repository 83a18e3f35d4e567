package com.obnenex.net;

import com.obnenex.base.MessageView;

/**
 * Receives the result of one request that base.Presenter.execute runs for a view. Subclasses
 * override onSuccess or onNext for the result, and onFailure or onError for a failure; by default
 * onSuccess hands on to onNext, onFailure to onError, and onError shows the failure to the view.
 */
public abstract class ApiObserver<T> {
    private final MessageView view;
    private final String loadingMessage;

    public ApiObserver(MessageView view) {
        this(view, null);
    }

    /** loadingMessage is shown in the loading dialog while the request runs; null shows none. */
    public ApiObserver(MessageView view, String loadingMessage) {
        this.view = view;
        this.loadingMessage = loadingMessage;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    public void onSuccess(T data) {
        onNext(data);
    }

    public void onNext(T data) {
    }

    public void onFailure(Throwable e) {
        onError(e);
    }

    public void onError(Throwable e) {
        if (view != null) view.showWarning("请求失败：" + e.getMessage());
    }
}
