/*
 * Signs in as alice, starts from splash as uid "1", and reaches the mentions list through the
 * messages tab and the message screen. It builds and binds a row holder directly, so no layout is
 * needed. Position 0 must show the mention, the quoted own post and a time in yyyy-MM-dd HH:mm:ss
 * form. The same holder is then rebound to a row appended straight to the adapter's data from a
 * map with no quoted-post fields. That row's time must read empty, and no toast may be raised.
 */
package com.obnenex.business.message.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.AboutMeAdapter;
import com.obnenex.business.MainActivity;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.service.bean.AboutMeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * From the message screen, 提到我的 shows bob's mention of alice under her post it answers, with that
 * post's time; its row reused for a mention without a quote shows no time.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutMeFragmentTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aMentionRowShowsItsQuoteAndTime() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        MainActivity main = MainScreen.fromSplash("1");
        MainLooper.idleFor(500);
        HomeFragment home = main.findFragment(HomeFragment.class);
        // Bottom bar item 3 is the messages tab.
        home.bottomBar.getItem(3).performClick();
        MainLooper.idleFor(1000);
        // Child fragments are found by tag, using the fragment's class name.
        home.getChildFragmentManager().findFragmentByTag(MessageFragment.class.getName()).getView()
                .findViewById(R.id.message_aboutme_rl).performClick();
        MainLooper.idleFor(1500);

        RecyclerView rows = main.findFragment(AboutMeFragment.class).getView().findViewById(R.id.aboutme_rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // createViewHolder and bindViewHolder call the adapter's own create and bind steps, giving
        // a bound row without waiting for the RecyclerView to lay one out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // Idling runs anything the bind posted to the main looper before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("@alice 欢迎来评分", ((TextView) row.itemView.findViewById(R.id.about_content_tv)).getText().toString());
        assertEquals("@alice：评分前请先看清价格。", ((TextView) row.itemView.findViewById(R.id.about_mycontent_tv)).getText().toString());
        String time = ((TextView) row.itemView.findViewById(R.id.about_mytime_tv)).getText().toString();
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        Gson gson = new Gson();
        AboutMeAdapter aboutMe = (AboutMeAdapter) rows.getAdapter();
        // The map is turned into JSON and back so Gson fills DataBean by field name; fields with
        // no matching key keep their defaults, which is how this row lacks a quote.
        aboutMe.getData().add(gson.fromJson(gson.toJson(Map.of("uid", "2", "username", "bob", "dateline", "1700000000",
                "message", "@alice 你好", "t_author", "alice", "subject", "新人报到")), AboutMeBean.DataBean.class));
        // Rebinding the holder that showed position 0 checks that the time field is reset rather
        // than left over from the earlier row.
        adapter.bindViewHolder(row, aboutMe.getData().size() - 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.about_mytime_tv)).getText().toString());
        // A null latest toast shows that binding the quote-less row raised no message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
