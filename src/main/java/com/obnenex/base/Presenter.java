/*
 * Base presenter that holds its view weakly and runs Rx requests for it. execute shows a loading
 * dialog, keeps the last emitted value, and on completion or error hides the dialog and reports to
 * the ApiObserver only if the view is still attached. Every request's subscription is gathered in
 * one composite so detachView can cancel them and drop the view.
 */
package com.obnenex.base;

import com.obnenex.net.ApiObserver;
import com.obnenex.utils.log.LogUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 抽象的Presenter，核心为取消订阅和统一处理错误，以及订阅
 */
public class Presenter<T> {

    /**
     * Weak, so a presenter that outlives its view does not keep it in memory; getView may return
     * null once the view has been collected.
     */
    protected Reference<T> viewRef;

    public void attachView(T view) {
        viewRef = new WeakReference<T>(view);
    }

    protected T getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public <E> void execute(rx.Observable<E> observable, final ApiObserver<E> observer) {
        // With no view attached nothing is subscribed, no dialog is shown and the observer is
        // never called.
        if (!isViewAttached()) return;
        ((BaseView) getView()).showDialog(observer.getLoadingMessage());
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<E>() {
                    E value;

                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            ((BaseView) getView()).hideLoading();
                            // Receives the value stored by onNext, or null if the stream completed
                            // without emitting anything.
                            observer.onSuccess(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            if (observer != null) observer.onFailure(e);
                            ((BaseView) getView()).hideLoading();
                        }
                    }

                    @Override
                    public void onNext(E o) {
                        LogUtils.log(o.toString());
                        // Only the latest value is kept; each new emission overwrites the previous
                        // one.
                        value = o;
                    }
                }));
    }

    public void detachView() {
        if (subscriptions.hasSubscriptions())
            subscriptions.unsubscribe();
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
