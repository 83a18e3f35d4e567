package com.obnenex.business.thread.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.ThreadDetailAdapter;
import com.obnenex.business.MainActivity;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.personalcenter.view.MyFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.net.ApiFactory;
import com.obnenex.service.bean.ThreadDetailBean;
import com.obnenex.ui.view.LKMultipleStatusView;
import com.obnenex.utils.SharedPrefsUtils;

import forumserver.ForumServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Reading (只看楼主, opening at a post and 重试 there, browse history), the advanced reply, editing
 * one's own post, following and favouriting, and taps on a post's picture and thread link: signed
 * in as alice on the main screen, threads opened as the app opens them (a FragmentEvent). The
 * stand-in's thread 2 has 45 floors; alice wrote floors 1 and 43 (post 45), bob the rest; thread 1
 * has 3 floors, thread 3 one, bob's thread 1805256 one.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadJobsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private HomeFragment home;

    private void signInAndOpenMain() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        SharedPrefsUtils.putString(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid", "1");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        MainLooper.idleFor(1000);
        home = main.findFragment(HomeFragment.class);
    }

    /** The next test's main screen alone answers the app's FragmentEvents. */
    @After
    public void closeMain() {
        controller.pause().stop().destroy();
    }

    private static ThreadDetailAdapter adapter(Fragment thread) {
        return (ThreadDetailAdapter) ((RecyclerView) thread.getView().findViewById(R.id.thread_rv)).getAdapter();
    }

    private static List<Integer> floors(Fragment thread) {
        List<Integer> floors = new ArrayList<>();
        if (thread.getView() == null) return floors;
        if (adapter(thread) == null) return floors;
        for (ThreadDetailBean.DataBean post : adapter(thread).getData()) floors.add(post.getLou());
        return floors;
    }

    /** Idles until the top screen is a thread whose floors pass the check. */
    private NewThreadDetailFragment threadShowing(Predicate<List<Integer>> check) throws InterruptedException {
        MainLooper.idleUntil(() -> MainScreen.top(main) instanceof NewThreadDetailFragment && check.test(floors(MainScreen.top(main))), 5000);
        MainLooper.idleFor(200);
        assertTrue(MainScreen.top(main) + " " + floors(MainScreen.top(main)), MainScreen.top(main) instanceof NewThreadDetailFragment && check.test(floors(MainScreen.top(main))));
        return (NewThreadDetailFragment) MainScreen.top(main);
    }

    private NewThreadDetailFragment open(String tid, String pid, Predicate<List<Integer>> check) throws InterruptedException {
        EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(tid, pid)));
        return threadShowing(check);
    }

    /** Back to the main screen, then the my tab. */
    private MyFragment myTab() throws InterruptedException {
        while (MainScreen.top(main) != home) {
            main.onBackPressed();
            MainLooper.idleFor(300);
        }
        home.bottomBar.getItem(4).performClick();
        MainLooper.idleFor(1000);
        return (MyFragment) home.getChildFragmentManager().findFragmentByTag(MyFragment.class.getName());
    }

    @Test
    public void authorOnlyOpeningAtAPostAndTheBrowseHistory() throws Exception {
        signInAndOpenMain();
        // A post's route (as a rate received opens it) lands on its floor's page.
        NewThreadDetailFragment thread = open("thread_2", "post_45", f -> f.contains(43));
        assertEquals(List.of(41, 42, 43, 44, 45), floors(thread));
        assertEquals("3/3页", ((TextView) thread.getView().findViewById(R.id.thread_bottom_page)).getText().toString());

        // 只看楼主 on page 1 shows alice's floor 1; the next page skips to her floor 43; off again shows all.
        thread = open("2", "", f -> f.size() == 20);
        thread.getView().findViewById(R.id.thread_bottom_lou_ibt).performClick();
        threadShowing(f -> f.equals(List.of(1)));
        thread.getView().findViewById(R.id.thread_bottom_next_ibt).performClick();
        threadShowing(f -> f.equals(List.of(43)));
        thread.getView().findViewById(R.id.thread_bottom_lou_ibt).performClick();
        assertEquals(List.of(41, 42, 43, 44, 45), floors(threadShowing(f -> f.size() == 5)));

        // The my tab's browse history lists the thread read.
        myTab().getView().findViewById(R.id.browse_history_tvp).performClick();
        MainLooper.idleFor(600);
        RecyclerView history = MainScreen.top(main).getView().findViewById(R.id.browse_history_rv);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("新人报到", ((TextView) history.getChildAt(0).findViewById(R.id.browse_history_nftv)).getText().toString());
    }

    /** Moves the clock on by millis, 20 ms a frame. */
    private static void frames(int millis) {
        for (int i = 0; i < millis / 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void afterARetryOpeningAtAPostTheListScrollsAwayFromThatFloor() throws Exception {
        signInAndOpenMain();
        // bob's thread with alice's replies up to floor 40: page 2 holds floors 21 to 40, all hers.
        for (int i = 2; i <= 40; i++) {
            ApiFactory.lkongApi().replyPost("reply", "1805256", "thread_1805256", "第" + i + "楼", "").toBlocking().first();
        }
        int pid = StandIn.server().topics.get(1805256).posts.get(39).pid;
        NewThreadDetailFragment thread = open("thread_1805256", "post_" + pid, f -> f.contains(40));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 只看楼主 finds none of bob's floors from page 2 on, so the page is empty; 重试 opens at the post again.
        thread.getView().findViewById(R.id.thread_bottom_lou_ibt).performClick();
        MainLooper.idleUntil(() -> thread.getView().findViewById(R.id.empty_retry_view) != null, 5000);
        // From here a frame is drawn each 20 ms of the clock: a list that kept scrolling itself back
        // to a floor would otherwise lay itself out again within a single idle, for ever.
        ShadowChoreographer.setPaused(true);
        thread.getView().findViewById(R.id.empty_retry_view).performClick();
        LKMultipleStatusView status = thread.getView().findViewById(R.id.base_msv);
        MainLooper.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return status.getViewStatus() == 0;
        }, 5000);
        assertEquals(0, status.getViewStatus());
        assertEquals(20, floors(thread).size());
        frames(1000);

        // Scrolled to the top, the list stays there.
        RecyclerView list = thread.getView().findViewById(R.id.thread_rv);
        list.scrollToPosition(0);
        frames(200);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /** The row of the floor at the list's position (the header is position 0), laid out. */
    private static View row(Fragment thread, int position) throws InterruptedException {
        RecyclerView list = thread.getView().findViewById(R.id.thread_rv);
        list.scrollToPosition(position);
        // Until the list is shown again and a layout pass has bound the rows of the last answer.
        MainLooper.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Fragment thread, int floorPosition) throws InterruptedException {
        return ((TextView) row(thread, floorPosition).findViewById(R.id.thread_content_tv)).getText().toString();
    }

    /** Types into the reply dialog, goes on to the full editor (高级模式) and sends from there. */
    private void advancedReply(String words) throws InterruptedException {
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.reply_knife_kt)).setText(words);
        reply.findViewById(R.id.advanced_mode_iv).performClick();
        MainLooper.idleFor(400);
        NewPostFragment editor = (NewPostFragment) MainScreen.top(main);
        assertEquals(words, ((EditText) editor.getView().findViewById(R.id.post_knife)).getText().toString());
        editor.getView().findViewById(R.id.toolbar_more_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void anAdvancedReplyIsStoredAndShownInTheThread() throws Exception {
        signInAndOpenMain();
        NewThreadDetailFragment thread = open("1", "", f -> f.size() == 3);
        thread.getView().findViewById(R.id.thread_bottom_comment_ibt).performClick();
        advancedReply("从编辑器回复");
        threadShowing(f -> f.size() == 4);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(text(thread, 4).contains("从编辑器回复"));

        // Again, to bob's floor 2 from its reply button.
        row(thread, 2).findViewById(R.id.thread_reply_post_iv).performClick();
        advancedReply("回复二楼");
        threadShowing(f -> f.size() == 5);
        assertTrue(text(thread, 5).contains("回复二楼"));
        ForumServer.Topic stored = StandIn.server().topics.get(1);
        assertTrue(stored.posts.get(4).message.contains("回复二楼"));
    }

    @Test
    public void editingOnesOwnPostShowsTheNewTextAndOthersPostsOfferNoEdit() throws Exception {
        signInAndOpenMain();
        NewThreadDetailFragment thread = open("2", "", f -> f.size() == 20);
        assertEquals(View.INVISIBLE, row(thread, 2).findViewById(R.id.thread_edit_iv).getVisibility());
        row(thread, 1).findViewById(R.id.thread_edit_iv).performClick();
        MainLooper.idleUntil(() -> MainScreen.top(main) instanceof NewPostFragment
                && ((EditText) MainScreen.top(main).getView().findViewById(R.id.post_title_et)).length() > 0, 5000);
        NewPostFragment editor = (NewPostFragment) MainScreen.top(main);
        assertEquals("新人报到", ((EditText) editor.getView().findViewById(R.id.post_title_et)).getText().toString());
        ((EditText) editor.getView().findViewById(R.id.post_knife)).setText("报到帖改过了");
        editor.getView().findViewById(R.id.toolbar_more_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        MainLooper.idleUntil(() -> MainScreen.top(main) == thread && floors(thread).size() == 20
                && adapter(thread).getData().get(0).getMessage().contains("报到帖改过了"), 5000);
        assertTrue(text(thread, 1).contains("报到帖改过了"));
        assertTrue(StandIn.server().topics.get(2).posts.get(0).message.contains("报到帖改过了"));
    }

    @Test
    public void followingAndFavouritingFromMoreAndTheFavouritesList() throws Exception {
        signInAndOpenMain();
        NewThreadDetailFragment thread = open("2", "", f -> f.size() == 20);
        thread.getView().findViewById(R.id.thread_bottom_more_ibt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.thread_follow_tvp).performClick();
        MainLooper.idleUntil(() -> "关注成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.server().follows.get(1).contains("tid-2"));
        thread.getView().findViewById(R.id.thread_bottom_more_ibt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.thread_favorite_tvp).performClick();
        MainLooper.idleUntil(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        myTab().getView().findViewById(R.id.my_collection_rl).performClick();
        MainLooper.idleUntil(() -> MainScreen.top(main) instanceof com.obnenex.business.personalcenter.view.CollectionListFragment
                && ((RecyclerView) MainScreen.top(main).getView().findViewById(R.id.collection_list_rv)).getChildCount() > 0, 5000);
        RecyclerView favourites = MainScreen.top(main).getView().findViewById(R.id.collection_list_rv);
        assertEquals("新人报到", ((TextView) favourites.getChildAt(0).findViewById(R.id.theme_content_nftv)).getText().toString());
    }

    @Test
    public void tappingAPictureShowsItAndALinkToAThreadOpensIt() throws Exception {
        signInAndOpenMain();
        String picture = "http://127.0.0.1:" + StandIn.server().port() + "/static/picture.png";
        // A link in the site's thread form, as the app's own signature link has it.
        String href = AppConfig.tailUrl.substring(0, AppConfig.tailUrl.lastIndexOf('/') + 1) + "2";
        ApiFactory.lkongApi().replyPost("reply", "3", "thread_3",
                "看图<img src=\"" + picture + "\" />和<a href=\"" + href + "\">新人报到</a>", "").toBlocking().first();
        NewThreadDetailFragment thread = open("3", "", f -> f.size() == 2);
        TextView content = row(thread, 2).findViewById(R.id.thread_content_tv);
        Spanned text = (Spanned) content.getText();
        ImageSpan image = text.getSpans(0, text.length(), ImageSpan.class)[0];
        text.getSpans(text.getSpanStart(image), text.getSpanEnd(image), ClickableSpan.class)[0].onClick(content);
        MainLooper.idleFor(400);
        assertTrue(MainScreen.top(main) instanceof PictureFragment);
        assertEquals(List.of(picture), MainScreen.top(main).getArguments().getStringArrayList("picture_list"));

        main.onBackPressed();
        MainLooper.idleFor(400);
        int link = text.toString().indexOf("新人报到");
        text.getSpans(link, link + 4, ClickableSpan.class)[0].onClick(content);
        NewThreadDetailFragment linked = threadShowing(f -> f.size() == 20);
        assertTrue(linked != thread);
        assertEquals("新人报到占位", ((TextView) linked.getView().findViewById(R.id.thread_header_title_tv)).getText().toString());
    }
}
