/*
 * Alice rates post 1 with 5 and reason 好帖 through the API, blocking until that completes. Bob's
 * RateFragment must then list exactly that one rating. text reads a TextView under a row by id,
 * and the three assertions check the sentence naming the rater and post, the score line and the
 * reason line.
 */
package com.obnenex.business.message.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;

import android.view.View;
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

/** alice's rate on bob's opening post of thread 1 shows in bob's 评分提醒. */
@RunWith(RobolectricTestRunner.class)
public class RateFragmentTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aRateOnOnesPostShowsInTheRateList() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        // toBlocking().first() makes the rating land before the member switches to bob.
        ApiFactory.lkongApi().submitScore("rate_post_1", "5", "好帖").toBlocking().first();
        StandIn.signIn("bob@example.com", "bob123");
        RateFragment fragment = new RateFragment();
        ThemedActivity activity = MainScreen.showing(fragment);
        // A child count above zero means a row is laid out, so getChildAt(0) below returns a view.
        MainLooper.idleUntil(() -> fragment.getView() != null
                && ((RecyclerView) fragment.getView().findViewById(R.id.rate_rv)).getChildCount() > 0, 5000);

        RecyclerView rows = fragment.getView().findViewById(R.id.rate_rv);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        View row = rows.getChildAt(0);
        assertEquals("alice对你的帖子《给本帖评分即可购买会员。》进行了评分", text(row, R.id.score_content_tv));
        assertEquals("您获得了5龙币", text(row, R.id.score_score_tv));
        assertEquals("评分理由：好帖", text(row, R.id.score_reason_tv));
    }
}
