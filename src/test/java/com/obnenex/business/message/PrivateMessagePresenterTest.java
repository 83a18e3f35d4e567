/*
 * Tests PrivateMessagePresenter against a recording PmDataView whose callbacks each append a
 * one-line string to calls, so the test can assert the exact sequence of view updates. Sending as
 * alice to uid "1" must raise only the expected toast and touch no view method. Sending to uid "2"
 * and then loading that conversation must give the sent row followed by the list. settle drives
 * the main looper until the recorded list reaches a given length.
 */
package com.obnenex.business.message;

import static org.junit.Assert.assertEquals;

import com.obnenex.MainLooper;
import com.obnenex.StandIn;
import com.obnenex.business.contract.PmDataView;
import com.obnenex.service.bean.PMDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Sending a private message: a refused one is only toasted, a sent one is shown as the member's own, dated today. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessagePresenterTest {

    /**
     * Loading, content, empty, error and dialog callbacks are no-ops, so they never add to calls
     * and cannot shift the counts settle waits for.
     */
    static class View implements PmDataView {
        final List<String> calls = new ArrayList<>();

        /**
         * itemType 0 marks the member's own message, and the first ten characters of the dateline
         * are compared with LocalDate.now() in yyyy-MM-dd form.
         */
        @Override public void showPmData(PMDataBean.DataBean data) { calls.add("sent " + data.getMessage() + " own " + (data.getItemType() == 0) + " on " + data.getDateline().substring(0, 10)); }
        @Override public void showPmData(PMDataBean bean) {
            StringBuilder sb = new StringBuilder("list");
            // Messages are joined with " | " in adapter order, and own ones are tagged, so one
            // string checks both order and ownership.
            for (PMDataBean.DataBean pm : bean.getData()) sb.append(" | ").append(pm.getMessage()).append(pm.getItemType() == 0 ? " (own)" : "");
            calls.add(sb.toString());
        }
        @Override public void showWarning(String msg) { calls.add("warning " + msg); }
        @Override public void showInfo(String msg) { calls.add("info " + msg); }
        @Override public void showToast(String msg) { calls.add("toast " + msg); }
        @Override public void showContent() { }
        @Override public void hideLoading() { }
        @Override public void showEmpty() { }
        @Override public void showError() { }
        @Override public void showDialog(String message) { }
    }

    private final View view = new View();

    /**
     * The wait ends when at least count calls are recorded; with count 0 it already holds, so the
     * toast loop's own deadline is what bounds that polling.
     */
    private void settle(int count) throws InterruptedException {
        MainLooper.idleUntil(() -> view.calls.size() >= count, 3000);
    }

    @Test
    public void aRefusedMessageIsToastedAndASentOneShownAsOwn() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        PrivateMessagePresenter presenter = new PrivateMessagePresenter();
        presenter.attachView(view);

        presenter.sendPrivateMessage("1", "自言自语");
        long deadline = System.currentTimeMillis() + 3000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) settle(0);
        assertEquals("不能给自己发短消息", ShadowToast.getTextOfLatestToast());
        // An empty list proves the refused send reached no view method.
        assertEquals(List.of(), view.calls);

        presenter.sendPrivateMessage("2", "你好bob");
        settle(1);
        // Page 0 is the first page of the conversation with uid 2.
        presenter.loadPrivateMessages("2", 0);
        settle(2);
        // The sent row comes first, then the reloaded list with the earlier welcome message
        // followed by the new one marked own.
        assertEquals(List.of("sent 你好bob own true on " + LocalDate.now(), "list | 你好，欢迎来到论坛 | 你好bob (own)"), view.calls);
    }
}
