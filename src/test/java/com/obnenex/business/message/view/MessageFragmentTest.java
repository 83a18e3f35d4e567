/*
 * Shows MessageFragment as alice in a host activity and polls until the unread counts arrive. It
 * then reads four count views in a fixed order: mentions, notices, ratings and private messages.
 * count returns a view's text while it is visible and "hidden" otherwise, so an empty list's
 * hidden badge is compared as a plain string in the list.
 */
package com.obnenex.business.message.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.base.ThemedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The message screen shows each list's unread count, and hides the count of a list with nothing
 * unread. In the stand-in, alice has one unread mention, 43 notices and one private message, but no
 * ratings.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    private static String count(View root, int id) {
        TextView tv = root.findViewById(id);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "hidden";
    }

    @Test
    public void unreadCountsAreShownAndEmptyOnesHidden() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        MessageFragment fragment = MessageFragment.newInstance();
        ThemedActivity activity = MainScreen.showing(fragment);

        List<String> counts = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        // The loop stops once any count reads "1", which is taken as the sign the counts have
        // arrived; after five seconds the assertion reports what was last read.
        do {
            Thread.sleep(10);
            // idle runs only tasks already due, and the sleep lets network threads post their
            // results between passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (fragment.getView() == null) continue;
            View root = fragment.getView();
            counts = List.of(count(root, R.id.message_aboutme_count_tv), count(root, R.id.message_notice_count_tv),
                    count(root, R.id.message_score_count_tv), count(root, R.id.message_pm_count_tv));
        } while (!counts.contains("1") && System.currentTimeMillis() < deadline);

        assertEquals(List.of("1", "43", "hidden", "1"), counts);
    }
}
