package com.obnenex.business.home.view3;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.business.MainActivity;
import com.obnenex.business.message.view.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages tab's badge on the bottom bar counts what is unread; reading it clears the badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** The badge is the tab's last child: its text while shown, else "hidden". */
    private static String badge(HomeFragment home) {
        TextView tv = (TextView) home.bottomBar.getItem(3).getChildAt(home.bottomBar.getItem(3).getChildCount() - 1);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "hidden";
    }

    @Test
    public void theMessagesTabShowsTheUnreadCountUntilItIsRead() throws Exception {
        StandIn.server();
        // bob's one unread item: the notice of alice's reply to his thread 1.
        StandIn.signIn("bob@example.com", "bob123");
        MainActivity main = MainScreen.fromSplash("2");
        HomeFragment home = main.findFragment(HomeFragment.class);
        MainLooper.idleUntil(() -> "1".equals(badge(home)), 5000);
        assertEquals("1", badge(home));

        // bob reads his notices; back on the messages screen the badge is gone.
        home.bottomBar.getItem(3).performClick();
        MainLooper.idleFor(1000);
        home.getChildFragmentManager().findFragmentByTag(MessageFragment.class.getName()).getView()
                .findViewById(R.id.message_notice_rl).performClick();
        MainLooper.idleFor(1500);
        main.onBackPressed();
        MainLooper.idleUntil(() -> "hidden".equals(badge(home)), 5000);
        assertEquals("hidden", badge(home));
    }
}
