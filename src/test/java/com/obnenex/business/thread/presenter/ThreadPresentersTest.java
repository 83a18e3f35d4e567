/*
 * Robolectric tests of ThreadDetailPresenterImpl and SectionPresenterImpl against the forum server
 * that StandIn starts, with alice signed in before each test. One recording view implements both
 * view interfaces and turns each callback into a string. settle(n) runs the main looper until n
 * strings exist, so each assertion indexes into the growing call list. The tests cover author-only
 * paging, a post's page and row, rating, following a thread and picking a forum for a new thread.
 */
package com.obnenex.business.thread.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obnenex.MainLooper;
import com.obnenex.AppConfig;
import com.obnenex.StandIn;
import com.obnenex.business.thread.view2.SectionView;
import com.obnenex.business.thread.view2.ThreadDetailView;
import com.obnenex.service.bean.ScoreReturnBean;
import com.obnenex.service.bean.SectionListBean;
import com.obnenex.service.bean.ThreadConfigBean;
import com.obnenex.service.bean.ThreadDetailBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The thread page's and the forum picker's requests against the forum stand-in. Its thread 2 has
 * 45 floors (3 pages); alice (uid 1) wrote floors 1 and 43, bob the rest; post ids are floor + 2.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadPresentersTest {

    /** Records what the presenters show; dialogs and toasts of the base view are kept apart. */
    static class View implements ThreadDetailView, SectionView {
        /**
         * Shared by both presenters in a test, so the indexes keep counting across them.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * One entry per page, e.g. "page 3: 43" for a page holding only floor 43; an empty page
         * gives "page 3:".
         */
        @Override public void showThreadDetail(ThreadDetailBean bean) {
            StringBuilder lous = new StringBuilder();
            for (ThreadDetailBean.DataBean post : bean.getData()) lous.append(' ').append(post.getLou());
            calls.add("page " + bean.getPage() + ":" + lous);
        }
        @Override public void showThreadConfig(ThreadConfigBean config) { calls.add("config " + config.getSubject()); }
        @Override public void showPageInfo(int page, int row, String tid, boolean fromLink) {
            calls.add("at " + tid + " page " + page + " row " + row + " " + fromLink);
        }
        @Override public void onReplySuccess(int lou) { calls.add("replied " + lou); }
        @Override public void showRateResult(int index, ScoreReturnBean.RatelogBean log) {
            calls.add("rated " + index + " " + log.getUsername() + " " + log.getScore());
        }
        @Override public void setFavorite(boolean favorite) { calls.add("favorite " + favorite); }
        @Override public void setFollowed(boolean followed) { calls.add("followed " + followed); }
        @Override public void showSectionList(SectionListBean bean) { calls.add("forums " + bean.getForumlist().size()); }
        @Override public void onSectionAllowed(String name, int fid) { calls.add("picked " + name + " " + fid); }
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
     * Runs before each test, so every presenter call is made as alice.
     */
    @Before
    public void logInAsAlice() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
    }

    /** Runs the main looper until the view has had `count` calls (or 3 s have passed). */
    private List<String> settle(int count) throws InterruptedException {
        MainLooper.idleUntil(() -> view.calls.size() >= count, 3000);
        return view.calls;
    }

    @Test
    public void authorOnlyPagesSkipPagesWithoutTheAuthorInTheDirectionOfTravel() throws Exception {
        ThreadDetailPresenterImpl presenter = new ThreadDetailPresenterImpl();
        presenter.attachView(view);
        // Author uid 1 from page 2 going forward: page 2 (floors 21–40) has none of alice's
        // floors, so page 3 with floor 43 is shown.
        presenter.loadThreadPage("1", "2", 2, true);
        assertEquals(List.of("page 3: 43"), settle(1));
        // Going back from page 2 reaches page 1, whose only alice floor is 1.
        presenter.loadThreadPage("1", "2", 2, false);
        assertEquals("page 1: 1", settle(2).get(1));
        // Nobody with uid 3 wrote here: past the last page nothing is left, and it is shown empty.
        presenter.loadThreadPage("3", "2", 3, true);
        assertEquals("page 3:", settle(3).get(2));
        // A plain page load: with 20 floors a page, page 2 is floors 21–40 and the 45 floors fill
        // pages of 20, 20 and 5.
        presenter.loadThreadDetail("2", 2);
        assertEquals("page 2: 21 22 23 24 25 26 27 28 29 30 31 32 33 34 35 36 37 38 39 40", settle(4).get(3));
    }

    @Test
    public void aPostsFloorGivesItsPageAndRow() throws Exception {
        ThreadDetailPresenterImpl presenter = new ThreadDetailPresenterImpl();
        presenter.attachView(view);
        // post_45 is floor 43 (floor = post id − 2); page 3 starts at floor 41, so it is row 3,
        // and the true flag comes back as is.
        presenter.loadPostPage("post_45", true);
        assertEquals(List.of("at 2 page 3 row 3 true"), settle(1));
        // Floor 40 closes page 2: it is that page's 20th row.
        presenter.loadPostPage("post_42", false);
        // Row 20, not row 0 of page 3, since 40 = 2 × 20.
        assertEquals("at 2 page 2 row 20 false", settle(2).get(1));
    }

    @Test
    public void ratingFollowingAndPickingAForumFollowTheServersAnswer() throws Exception {
        ThreadDetailPresenterImpl thread = new ThreadDetailPresenterImpl();
        thread.attachView(view);
        // Post 3 is floor 1, alice's own, so the server refuses the rating.
        thread.rateReply("3", 0, "5", "欢迎");
        assertEquals(List.of("toast 不能给自己评分"), settle(1));
        // Post 4 is floor 2, bob's; the index 1 passed in comes back in the result.
        thread.rateReply("4", 1, "5", "欢迎");
        assertEquals("rated 1 alice 5", settle(2).get(1));

        // The "follow" and "unfollow" actions set the view's state and add to and remove from
        // AppConfig.followedThreads.
        thread.followThread("2", "follow");
        assertEquals("followed true", settle(3).get(2));
        assertTrue(AppConfig.followedThreads.contains("2"));
        thread.followThread("2", "unfollow");
        assertEquals("followed false", settle(4).get(3));
        assertTrue(AppConfig.followedThreads.isEmpty());

        SectionPresenterImpl sections = new SectionPresenterImpl();
        sections.attachView(view);
        // Forum 3, 站务, refuses new threads; forum 1 is accepted and echoed with its name.
        sections.selectSection("站务", 3);
        assertEquals("toast 本版块不允许发表新主题", settle(5).get(4));
        sections.selectSection("综合讨论", 1);
        assertEquals("picked 综合讨论 1", settle(6).get(5));
    }
}
