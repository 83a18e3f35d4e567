/*
 * Alice's reply to thread 3 is sent with a blocking call before bob signs in, so the notice is on
 * the server before NoticeFragment loads. The wait ends once the notice list has a laid-out child.
 * The adapter must then hold two notices, and the first child must name alice's reply.
 */
package com.obnenex.business.message.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.base.ThemedActivity;
import com.obnenex.net.ApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** alice's reply to bob's thread 3 is the first of bob's notices. */
@RunWith(RobolectricTestRunner.class)
public class NoticeFragmentTest {

    @Test
    public void aReplyToOnesThreadShowsAsANotice() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        // toBlocking().first() waits for the first emission, so the reply is stored before the
        // member switches.
        ApiFactory.lkongApi().replyPost("reply", "3", "", "我也来读书", "").toBlocking().first();
        StandIn.signIn("bob@example.com", "bob123");
        NoticeFragment fragment = new NoticeFragment();
        ThemedActivity activity = MainScreen.showing(fragment);
        MainLooper.idleUntil(() -> fragment.getView() != null
                && ((RecyclerView) fragment.getView().findViewById(R.id.notice_rv)).getChildCount() > 0, 5000);

        RecyclerView rows = fragment.getView().findViewById(R.id.notice_rv);
        // Two rows: the new reply notice plus one bob already had.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        // getChildAt(0) is the first laid-out row, which the wait above guarantees exists.
        TextView note = rows.getChildAt(0).findViewById(R.id.notice_content_tv);
        assertEquals("alice 回复了您的主题 研究院开张", note.getText().toString());
    }
}
