/*
 * Logs alice in and builds MainActivity from the Intent that login started. toMyTab leaves the my
 * tab in `my`. Each test opens a screen by clicking a my-tab view through openList, which reads
 * the fragment on top of MainActivity. status() reads that fragment's LKMultipleStatusView. The
 * last test adds rows straight to the posts adapter and binds them into one reused holder.
 */
package com.obnenex.business.personalcenter;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.UserThreadAdapter;
import com.obnenex.business.MainActivity;
import com.obnenex.business.personalcenter.view.MyFragment;
import com.obnenex.business.personalcenter.view.UserFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.UserThreadBean;
import com.obnenex.ui.view.LKMultipleStatusView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * alice's my tab: her blacklist, and her 帖子 and 主题 lists, show their rows from the stand-in; a
 * 帖子 row quoting a post shows the quote's time, and no time when the quote has none.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberListsTest {
    /**
     * Rebuilt for each test by toMyTab.
     */
    private MainActivity main;
    private MyFragment my;

    @Before
    public void toMyTab() throws Exception {
        StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before login and the activity start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainScreen.login(null, "alice@example.com", "alice123");
        // MainScreen.nextStarted() returns the Intent that the login screen started, so
        // MainActivity opens as it would after a real sign-in.
        main = Robolectric.buildActivity(MainActivity.class, MainScreen.nextStarted()).setup().get();
        my = MainScreen.myTab(main, "alice");
    }

    /** Opens the my tab's screen behind id and waits for its list to fill. */
    private RecyclerView openList(int id, int listId) throws InterruptedException {
        my.getView().findViewById(id).performClick();
        MainLooper.idleFor(300);
        // The list is looked up on whichever fragment is on top after the click, so a click that
        // opens nothing fails here.
        RecyclerView list = MainScreen.top(main).getView().findViewById(listId);
        // Waits on the adapter's item count, not on laid-out children, so the later child reads
        // wait one more idle.
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000);
        MainLooper.idleFor(300);
        return list;
    }

    /**
     * Reads the status view of the top fragment; the tests compare it only as a raw number (0, 2).
     */
    private int status() {
        return ((LKMultipleStatusView) MainScreen.top(main).getView().findViewById(R.id.base_msv)).getViewStatus();
    }

    @Test
    public void theBlacklistShowsAMemberAndRemovesHim() throws Exception {
        // Opens bob's profile (uid "2") on top through the event bus, then blacklists him and
        // waits for the "拉黑成功" toast.
        EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance("2")));
        MainLooper.idleFor(1000);
        MainScreen.top(main).getView().findViewById(R.id.user_blacklist_tv).performClick();
        MainLooper.idleUntil(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Going back returns to the my tab, so openList can click its black_list_tvp.
        main.onBackPressed();
        MainLooper.idleFor(300);

        RecyclerView list = openList(R.id.black_list_tvp, R.id.black_list_rv);
        assertEquals(0, status());
        // Only the member blacklisted above is listed.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.black_unbind_tv).performClick();
        MainLooper.idleUntil(() -> "解除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // After the only entry is removed, the status moves from 0 to 2.
        assertEquals(2, status());
    }

    @Test
    public void herPostsAndThreadsShowTheirRows() throws Exception {
        // my_thread_count_tv opens the 帖子 list and my_thread_rl the 主题 list; both use
        // collection_list_rv.
        RecyclerView posts = openList(R.id.my_thread_count_tv, R.id.collection_list_rv);
        assertEquals(0, status());
        assertEquals("alice", ((TextView) posts.getChildAt(0).findViewById(R.id.aboutme_name_tv)).getText().toString());
        main.onBackPressed();
        MainLooper.idleFor(300);

        RecyclerView threads = openList(R.id.my_thread_rl, R.id.collection_list_rv);
        assertEquals(0, status());
        assertTrue(((TextView) threads.getChildAt(0).findViewById(R.id.theme_content_nftv)).getText().toString().contains("新人报到"));
    }

    /** A 帖子 row of alice's with the given message. */
    private static UserThreadBean.DataBean post(String message) {
        // Builds the bean through a JSON round trip of a Map, so fields are set by their JSON
        // names without a constructor or setters. Every value, dateline included, is a string.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(Map.of("uid", "1", "username", "alice", "dateline", "1700000000",
                "id", "post_1", "message", message)), UserThreadBean.DataBean.class);
    }

    @Test
    public void aPostQuotingAPostShowsItsTimeOnlyWhenItHasOne() throws Exception {
        RecyclerView posts = openList(R.id.my_thread_count_tv, R.id.collection_list_rv);
        UserThreadAdapter adapter = (UserThreadAdapter) posts.getAdapter();
        // The shared quote head: both rows below append to it, and only the first adds a
        // quote_time block.
        String quote = "<div class=\"quote\"><div class=\"quote_body\"><div class=\"quote_text\"><a href=\"#\">@bob</a>：早</div>";
        adapter.getData().add(post(quote + "<div class=\"quote_time\"><span class=\"timestamp\">2026-12-01 08:00</span></div></div></div>好的"));
        adapter.getData().add(post(quote + "</div></div>好的"));
        // Index of the first appended row. For example, with 3 server rows the size becomes 5,
        // quoted is 3 and quoted + 1 is 4.
        int quoted = adapter.getData().size() - 2;
        // One holder, built with row 0's view type, is reused for every bind, so each bind must
        // set or clear the time the previous bind left.
        BaseViewHolder holder = adapter.createViewHolder(posts, adapter.getItemViewType(0));
        TextView time = holder.itemView.findViewById(R.id.about_mytime_tv);

        adapter.bindViewHolder(holder, quoted);
        assertEquals("2026-12-01 08:00", time.getText().toString());
        // Binding row 0 right after the timed quote must clear that time.
        adapter.bindViewHolder(holder, 0);
        assertEquals("", time.getText().toString());
        // Binds the timed row first, so the empty time after the next bind comes from that bind
        // clearing it, not from a fresh holder.
        adapter.bindViewHolder(holder, quoted);
        adapter.bindViewHolder(holder, quoted + 1);
        assertEquals("", time.getText().toString());
    }
}
