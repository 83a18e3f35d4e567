/*
 * Checks Presenter.execute against a recording view. The nested View appends a string for each
 * MessageView call in order. Each ApiObserver is given that view and a loading message, and it
 * records onNext values in received. Each case attaches the view, runs a small Observable through
 * the presenter and waits until the expected number of view calls has arrived. It then compares
 * the recorded calls and values.
 */
package com.obnenex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.obnenex.MainLooper;
import com.obnenex.net.ApiObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** Presenter.execute hands a request's result or error to its observer only while the view is attached. */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest {

    /**
     * The name hides android.view.View within this test class.
     */
    static class View implements MessageView {
        final List<String> calls = new ArrayList<>();

        @Override public void showWarning(String msg) { calls.add("warning " + msg); }
        @Override public void showInfo(String msg) { calls.add("info " + msg); }
        @Override public void showToast(String msg) { calls.add("toast " + msg); }
        @Override public void showContent() { calls.add("content"); }
        @Override public void hideLoading() { calls.add("hide"); }
        @Override public void showEmpty() { calls.add("empty"); }
        @Override public void showError() { calls.add("error"); }
        @Override public void showDialog(String message) { calls.add("dialog " + message); }
    }

    private final View view = new View();
    private final Presenter<View> presenter = new Presenter<>();
    private final List<String> received = new ArrayList<>();

    private ApiObserver<String> observer() {
        // The message passed here is the one that later shows up as the loading dialog call.
        return new ApiObserver<String>(view, "加载中……") {
            @Override
            public void onNext(String data) {
                received.add(data);
            }
        };
    }

    /** Runs the main looper until the background request has been delivered (or 2 s have passed). */
    private void settle(int expectedCalls) throws InterruptedException {
        MainLooper.idleUntil(() -> view.calls.size() >= expectedCalls, 2000);
    }

    @Test
    public void deliversTheResultWhileAttached() throws InterruptedException {
        presenter.attachView(view);
        presenter.execute(Observable.just("a", "b"), observer());
        // Waits for two calls: the loading dialog and its dismissal.
        settle(2);
        assertEquals(List.of("dialog 加载中……", "hide"), view.calls);
        // Although the Observable emits "a" and then "b", only "b" is expected to reach onNext.
        assertEquals(List.of("b"), received);
    }

    @Test
    public void reportsAnErrorToTheViewByDefault() throws InterruptedException {
        presenter.attachView(view);
        presenter.execute(Observable.<String>error(new IOException("offline")), observer());
        settle(3);
        // The failure becomes a warning made of a fixed prefix and the exception's message, shown
        // between the dialog and its dismissal.
        assertEquals(List.of("dialog 加载中……", "warning 请求失败：offline", "hide"), view.calls);
    }

    @Test
    public void dropsTheResultOnceDetached() throws InterruptedException {
        presenter.attachView(view);
        presenter.execute(Observable.just("a"), observer());
        // The dialog call has already happened by now; detaching right after it must stop
        // everything that follows.
        presenter.detachView();
        // Only one call ever arrives, so this wait runs for the full 2 s, which gives a late
        // delivery time to show up.
        settle(2);
        assertEquals(List.of("dialog 加载中……"), view.calls);
        assertEquals(List.of(), received);
        // After detaching, execute neither reaches the view nor adds any call.
        presenter.execute(Observable.just("b"), observer());
        assertNull(presenter.getView());
        assertEquals(1, view.calls.size());
    }
}
