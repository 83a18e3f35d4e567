package com.obnenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnenex.business.MainActivity;
import com.obnenex.business.find.view.FindFragment;
import com.obnenex.business.setting.view.WechatFragment;
import com.obnenex.business.home.view.HomeViewPagerFragment;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.message.view.AboutMeFragment;
import com.obnenex.business.message.view.MessageFragment;
import com.obnenex.business.message.view.NoticeFragment;
import com.obnenex.business.message.view.PMContentFragment;
import com.obnenex.business.message.view.PMListFragment;
import com.obnenex.business.message.view.RateFragment;
import com.obnenex.business.personalcenter.view.UserFragment;
import com.obnenex.business.search.view.SearchFragment;
import com.obnenex.business.section.view.SectionFragment;
import com.obnenex.business.section.view.SectionRecommendFragment;
import com.obnenex.business.section.view.SectionViewPagerFragment;
import com.obnenex.business.setting.view.FeedBackFragment;
import com.obnenex.business.thread.view.CopyFragment;
import com.obnenex.business.thread.view.NewPostFragment;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.business.thread.view.ScoreListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** From the main screen, each tab's taps open their screens on top of the stack, with their views built. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    private MainActivity main;
    private HomeFragment home;

    private void settle(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Presses back until the main screen is on top again, then taps the tab. */
    private Fragment tab(int index, Class<? extends Fragment> type) throws InterruptedException {
        while (MainScreen.top(main) != home) {
            main.onBackPressed();
            settle(200);
        }
        home.bottomBar.getItem(index).performClick();
        settle(1000);
        return home.getChildFragmentManager().findFragmentByTag(type.getName());
    }

    /** Taps the view and checks the screen it opens; returns that screen. */
    private Fragment tap(View view, Class<?> expected) throws InterruptedException {
        assertNotNull(expected.getSimpleName(), view);
        view.performClick();
        settle(400);
        return landed(expected);
    }

    private Fragment landed(Class<?> expected) {
        assertEquals(expected, MainScreen.top(main).getClass());
        assertNotNull(MainScreen.top(main).getView());
        return MainScreen.top(main);
    }

    /** The first view with this id that is shown (a changed list row may be rebuilt beside the old one). */
    private View shown(View root, int id) {
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) return root;
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the first row of the screen's list, as the adapter's item click does. */
    private Fragment tapRow(Fragment screen, int listId, Class<?> expected) throws InterruptedException {
        RecyclerView list = screen.getView().findViewById(listId);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertTrue(expected.getSimpleName(), adapter.getData().size() > 0);
        adapter.getOnItemClickListener().onItemClick(adapter, list.getChildAt(0), 0);
        settle(400);
        return landed(expected);
    }

    @Test
    public void eachTabOpensItsScreens() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        main = MainScreen.fromSplash("1");
        settle(1500);
        home = main.findFragment(HomeFragment.class);

        // Home: search, post, a feed row, an avatar; then the thread's own routes.
        View feed = home.getChildFragmentManager().findFragmentByTag(HomeViewPagerFragment.class.getName()).getView();
        tap(feed.findViewById(R.id.home_search_ib), SearchFragment.class);
        tap(feed.findViewById(R.id.home_post_iv), NewPostFragment.class);
        tap(feed.findViewById(R.id.home_item_head_civ), UserFragment.class);
        View thread = tap(feed.findViewById(R.id.home_item_rl), NewThreadDetailFragment.class).getView();
        settle(1000);
        // The stand-in's posts carry no ratings yet: rate the first floor, as a user would, to show its count.
        thread.findViewById(R.id.thread_score_iv).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.score_dialog_count_et)).setText("5");
        dialog.findViewById(R.id.score_dialog_ensure_tv).performClick();
        settle(800);
        tap(shown(thread, R.id.thread_score_info_tv), ScoreListFragment.class);
        tap(thread.findViewById(R.id.thread_item_head_civ), UserFragment.class);
        thread.findViewById(R.id.thread_content_tv).performLongClick();
        settle(400);
        ((CopyFragment) landed(CopyFragment.class)).dismiss();

        // Forums: recommend, a forum, its write icon.
        View sections = tab(1, SectionFragment.class).getView();
        tap(sections.findViewById(R.id.section_recommend_iv), SectionRecommendFragment.class);
        View forum = tap(sections.findViewById(R.id.section_cv), SectionViewPagerFragment.class).getView();
        tap(forum.findViewById(R.id.toolbar_more_iv), NewPostFragment.class);

        // Find: join/feedback, WeChat.
        View find = tab(2, FindFragment.class).getView();
        TextView feedback = tap(find.findViewById(R.id.find_join_tvp), FeedBackFragment.class).getView().findViewById(R.id.feedback_tv);
        // 我的相关帖子 opens the feedback thread.
        ((Spanned) feedback.getText()).getSpans(0, feedback.length(), ClickableSpan.class)[0].onClick(feedback);
        settle(1000);
        assertEquals("客户端意见反馈", ((TextView) landed(NewThreadDetailFragment.class).getView()
                .findViewById(R.id.thread_header_title_tv)).getText().toString());
        View wechat = tap(find.findViewById(R.id.find_wechat_tvp), WechatFragment.class).getView();
        // Its title bar's text action sits at the bar's right end.
        View copy = wechat.findViewById(R.id.toolbar_more_tv);
        assertEquals(((View) copy.getParent()).getWidth(), copy.getRight());

        // Messages: the four rows, then a private-message row.
        View messages = tab(3, MessageFragment.class).getView();
        tap(messages.findViewById(R.id.message_aboutme_rl), AboutMeFragment.class);
        tap(messages.findViewById(R.id.message_notice_rl), NoticeFragment.class);
        tap(messages.findViewById(R.id.message_score_rl), RateFragment.class);
        Fragment pms = tap(messages.findViewById(R.id.message_pm_rl), PMListFragment.class);
        settle(600);
        tapRow(pms, R.id.pm_rv, PMContentFragment.class);
    }
}
