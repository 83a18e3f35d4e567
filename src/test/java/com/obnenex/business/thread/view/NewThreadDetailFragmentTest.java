package com.obnenex.business.thread.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.ThreadDetailAdapter;
import com.obnenex.base.ThemedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Opening a thread through its route ("thread_" + tid) shows its title and its first page of
 * floors. The forum stand-in's thread 2, "新人报到", has 45 floors, 20 to a page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewThreadDetailFragmentTest {

    @Test
    public void openingAThreadShowsItsTitleAndFirstPage() throws Exception {
        StandIn.server();
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        NewThreadDetailFragment fragment = NewThreadDetailFragment.newInstance("thread_2", null);
        activity.loadRootFragment(android.R.id.content, fragment);

        long deadline = System.currentTimeMillis() + 5000;
        ThreadDetailAdapter adapter = null;
        TextView title = null;
        do {
            // Time moves on too, so layout passes (and the spinner's first selection) run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (fragment.getView() == null) continue;
            RecyclerView list = fragment.getView().findViewById(R.id.thread_rv);
            adapter = (ThreadDetailAdapter) list.getAdapter();
            // The page may open scrolled to a floor: the header row is the list's first.
            list.scrollToPosition(0);
            title = fragment.getView().findViewById(R.id.thread_header_title_tv);
        } while ((adapter == null || adapter.getData().size() < 20 || title == null || title.length() == 0)
                && System.currentTimeMillis() < deadline);

        assertEquals("新人报到", title.getText().toString());
        assertEquals(20, adapter.getData().size());
        assertEquals(1, adapter.getData().get(0).getLou());
    }
}
