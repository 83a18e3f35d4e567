/*
 * Drives the home feed fragment until its last row's footer reads 没有更多了, then checks that the
 * feed's rows map to the server's post ids in descending order. The polling loop alternates short
 * real sleeps with advancing the main looper, so replies from background threads can be posted and
 * run. Each pass scrolls to the last adapter position so that row is laid out and its text can be
 * read. Thread rows are mapped to the pid of their topic's first post; other rows are mapped by
 * the number after their first five characters.
 */
package com.obnenex.business.home.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.HomeListAdapter;
import com.obnenex.base.ThemedActivity;
import com.obnenex.service.bean.HomeListBean;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home feed (信息流) lists every post newest first, page after page, and its footer says the
 * list has ended after the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListFragmentTest {

    @Test
    public void feedRunsNewestFirstToItsEnd() throws Exception {
        ForumServer server = StandIn.server();
        HomeListFragment fragment = HomeListFragment.newInstance("信息流");
        ThemedActivity activity = MainScreen.showing(fragment);

        String footer = "";
        RecyclerView list = null;
        // A twenty-second wall-clock limit bounds the loop; if the footer never shows, the
        // assertion below fails and reports the last text read.
        long deadline = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(10);
            // idleFor moves the looper clock forward 20 ms, so delayed posts run as well as ready
            // ones, while the sleep gives worker threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A continue inside do-while still evaluates the loop condition, so the deadline also
            // bounds passes that find no view yet.
            if (fragment.getView() == null) continue;
            list = fragment.getView().findViewById(R.id.home_list_rv);
            if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) continue;
            int last = list.getAdapter().getItemCount() - 1;
            list.scrollToPosition(last);
            // The holder is null while the last position is not laid out, and the footer then
            // stays empty.
            RecyclerView.ViewHolder end = list.findViewHolderForAdapterPosition(last);
            footer = end != null && end.itemView instanceof TextView ? ((TextView) end.itemView).getText().toString() : "";
        } while (!footer.equals("没有更多了") && System.currentTimeMillis() < deadline);

        assertEquals("没有更多了", footer);
        List<Integer> shown = new ArrayList<>();
        for (HomeListBean.DataBean row : ((HomeListAdapter) list.getAdapter()).getData()) {
            String id = row.getId();
            // For an id such as "thread_12", substring(7) gives "12", so the row counts as topic
            // 12's first post pid.
            shown.add(id.startsWith("thread_")
                    ? server.topics.get(Integer.parseInt(id.substring(7))).posts.get(0).pid
                    : Integer.parseInt(id.substring(5)));
        }
        List<Integer> newestFirst = new ArrayList<>(server.posts.keySet());
        // b - a orders descending, e.g. [3, 1, 2] becomes [3, 2, 1], matching the newest-first
        // order the feed must show.
        newestFirst.sort((a, b) -> b - a);
        assertEquals(newestFirst, shown);
    }
}
