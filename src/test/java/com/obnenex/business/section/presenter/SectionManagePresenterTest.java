/*
 * Robolectric test of SectionManagePresenter against the forum server that StandIn starts, with
 * bob signed in. A recording view turns each callback into a string, and settle(n) runs the main
 * looper until n calls have arrived. The test follows and unfollows forum 2, joins its group and
 * reloads its config. A second join must only raise a toast and add no view call.
 * AppConfig.followedForums is checked alongside the view so the shared follow set is shown to
 * track each answer.
 */
package com.obnenex.business.section.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnenex.MainLooper;
import com.obnenex.AppConfig;
import com.obnenex.StandIn;
import com.obnenex.business.section.contract.SectionManageView;
import com.obnenex.service.bean.SectionInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A forum's page: its config, following it, and joining or leaving a group forum (the stand-in's forum 2). */
@RunWith(RobolectricTestRunner.class)
public class SectionManagePresenterTest {

    /**
     * Keeps only the callbacks the test checks, in arrival order; the loading, empty, error and
     * dialog callbacks record nothing, so they never change the call count.
     */
    static class View implements SectionManageView {
        final List<String> calls = new ArrayList<>();

        @Override public void showSectionInfo(SectionInfoBean info) { calls.add("info " + info.getType() + " member " + info.getIsmem()); }
        @Override public void onGroupJoinChanged(boolean joined) { calls.add("joined " + joined); }
        @Override public void setFollowed(boolean followed) { calls.add("followed " + followed); }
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
     * Waits up to 3 s for at least `count` recorded calls and returns the live list itself, so
     * indexes keep counting across the whole test.
     */
    private List<String> settle(int count) throws InterruptedException {
        MainLooper.idleUntil(() -> view.calls.size() >= count, 3000);
        return view.calls;
    }

    @Test
    public void followingAndMembershipFollowTheServersAnswer() throws Exception {
        StandIn.server();
        StandIn.signIn("bob@example.com", "bob123");
        SectionManagePresenter presenter = new SectionManagePresenter();
        presenter.attachView(view);

        // The label "+关注" asks for a follow; forum 2 is the group forum.
        presenter.followSection("+关注", 2);
        assertEquals(List.of("toast 关注成功", "followed true"), settle(2));
        assertTrue(AppConfig.followedForums.contains("2"));
        // Any other label unfollows.
        presenter.followSection("已关注", 2);
        assertEquals(List.of("toast 取消关注", "followed false"), settle(4).subList(2, 4));
        assertFalse(AppConfig.followedForums.contains("2"));

        // Join changes membership, and the following config load reports type "sub" with ismem 1.
        presenter.joinOrExitGroup(true, 2);
        assertEquals("joined true", settle(5).get(4));
        presenter.loadForumConfig(2);
        assertEquals("info sub member 1", settle(6).get(5));
        // A second join is refused with the server's message; the view is not told of a change.
        presenter.joinOrExitGroup(true, 2);
        // The refused join calls no view method, so a call count can't be awaited; the loop
        // instead watches the latest toast for up to 3 s.
        long deadline = System.currentTimeMillis() + 3000;
        while (!"您已经是成员了".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
            settle(0);
        }
        assertEquals("您已经是成员了", ShadowToast.getTextOfLatestToast());
        // Still six calls, the same as before the refused join.
        assertEquals(6, view.calls.size());
    }
}
