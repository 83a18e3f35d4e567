package com.obnenex.business.home.view3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obnenex.MainApp;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.business.MainActivity;
import com.obnenex.business.message.view.MessageFragment;
import com.obnenex.business.splash.SplashActivity;
import com.obnenex.net.ApiFactory;
import com.obnenex.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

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
        Map<String, String> form = new HashMap<>();
        form.put("action", "login");
        form.put("email", "bob@example.com");
        form.put("password", "bob123");
        ApiFactory.lkongApi().login(form).toBlocking().first();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPrefsUtils.putString(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid", "2");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent toMain = null;
        for (long end = System.currentTimeMillis() + 10_000; toMain == null && System.currentTimeMillis() < end; MainLooper.idleFor(100)) {
            toMain = shadowOf(app).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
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
