package com.obnenex.business.message.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.MainApp;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.business.MainActivity;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.splash.SplashActivity;
import com.obnenex.net.ApiFactory;
import com.obnenex.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** From the message screen, 提到我的 shows bob's mention of alice under her post it answers, with that post's time. */
@RunWith(RobolectricTestRunner.class)
public class AboutMeFragmentTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aMentionRowShowsItsQuoteAndTime() throws Exception {
        StandIn.server();
        Map<String, String> form = new HashMap<>();
        form.put("action", "login");
        form.put("email", "alice@example.com");
        form.put("password", "alice123");
        ApiFactory.lkongApi().login(form).toBlocking().first();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPrefsUtils.putString(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid", "1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent toMain = null;
        for (long end = System.currentTimeMillis() + 10_000; toMain == null && System.currentTimeMillis() < end; MainLooper.idleFor(100)) {
            toMain = shadowOf(app).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        MainLooper.idleFor(500);
        HomeFragment home = main.findFragment(HomeFragment.class);
        home.bottomBar.getItem(3).performClick();
        MainLooper.idleFor(1000);
        home.getChildFragmentManager().findFragmentByTag(MessageFragment.class.getName()).getView()
                .findViewById(R.id.message_aboutme_rl).performClick();
        MainLooper.idleFor(1500);

        RecyclerView rows = main.findFragment(AboutMeFragment.class).getView().findViewById(R.id.aboutme_rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("@alice 欢迎来评分", ((TextView) row.itemView.findViewById(R.id.about_content_tv)).getText().toString());
        assertEquals("@alice：评分前请先看清价格。", ((TextView) row.itemView.findViewById(R.id.about_mycontent_tv)).getText().toString());
        String time = ((TextView) row.itemView.findViewById(R.id.about_mytime_tv)).getText().toString();
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
