/*
 * Runs alice's my tab inside a MainActivity that Robolectric builds from the Intent
 * MainScreen.login started. It checks her summary, the daily sign-in, and the browse history and
 * ban log screens. signIn() clears the stored uid, logs in, keeps that Intent in toMain and calls
 * toMyTab(). A test may call toMyTab() again to rebuild the activity from the same Intent.
 * mainController holds the current activity, so toMyTab and closeMain destroy it before a new one
 * is built or at the end.
 */
package com.obnenex.business.personalcenter;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.MainApp;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.business.MainActivity;
import com.obnenex.business.personalcenter.view.MyFragment;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.ui.view.LKMultipleStatusView;
import com.obnenex.utils.SharedPrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** alice's my tab: her summary and the daily sign-in, and the browse history and ban log pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    /**
     * Kept only to grant permissions on the Robolectric application.
     */
    private Application app;
    /**
     * The Intent from the login, reused by every toMyTab call.
     */
    private Intent toMain;
    /**
     * Holds the live activity's controller so it can be destroyed before a rebuild and in
     * closeMain.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private MyFragment my;

    @Before
    public void signIn() throws Exception {
        StandIn.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Removes any obnenex_uid left in the obnenex_xml_base book, so the login below writes the
        // uid this test runs with.
        SharedPrefsUtils.remove(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid");
        MainScreen.login(null, "alice@example.com", "alice123");
        toMain = MainScreen.nextStarted();
        toMyTab();
    }

    /** Opens the main screen (again, as the app does on each start) at the my tab, with its summary loaded. */
    private void toMyTab() throws InterruptedException {
        // Android destroys the main screen the app replaced (or the test left); its tabs then stop taking events.
        if (mainController != null) mainController.pause().stop().destroy();
        mainController = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        main = mainController.get();
        // MainScreen.myTab returns the my tab once it shows alice's summary.
        my = MainScreen.myTab(main, "alice");
    }

    /**
     * Reads the text of a view on the current my tab; after toMyTab it reads the new activity's
     * tab.
     */
    private String text(int id) {
        return ((TextView) my.getView().findViewById(id)).getText().toString();
    }

    @After
    public void closeMain() {
        // Destroys whichever activity toMyTab built last.
        mainController.pause().stop().destroy();
    }

    @Test
    public void theSummaryShowsHerCountsAndCoinsAndSigningInCountsOnceADay() throws Exception {
        assertEquals("alice", text(R.id.my_name_tv));
        // She wrote thread 2, its floor 43 and a reply in thread 1; she follows nobody and nobody follows her.
        assertEquals("3", text(R.id.my_thread_count_tv));
        assertEquals("1", text(R.id.my_thread_count_tvp));
        assertEquals("0", text(R.id.my_follo_count_tv));
        assertEquals("0", text(R.id.my_fans_count_tv));
        // The expected text keeps its exact spacing: three spaces before 龙晶 and none after it.
        assertEquals("龙币 100   龙晶0", text(R.id.my_money_tv));
        assertEquals("签到", text(R.id.user_sing_tv));

        my.getView().findViewById(R.id.user_sing_tv).performClick();
        // Waits for the "已连续" prefix, then asserts the full text, so a wrong day count fails the
        // assert rather than the wait.
        MainLooper.idleUntil(() -> text(R.id.user_sing_tv).startsWith("已连续"), 5000);
        assertEquals("已连续签到1天", text(R.id.user_sing_tv));
        // Once signed, the view stops taking clicks.
        assertFalse(my.getView().findViewById(R.id.user_sing_tv).isClickable());

        // Started again the same day, the tab shows the day signed and takes no second sign-in.
        toMyTab();
        assertEquals("已连续签到1天", text(R.id.user_sing_tv));
        assertFalse(my.getView().findViewById(R.id.user_sing_tv).isClickable());
    }

    @Test
    public void aThreadReadIsListedInTheHistoryAndClearingEmptiesIt() throws Exception {
        // Opens thread "2" through the event bus, as a tap on a thread would.
        EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance("2", "")));
        // The history is kept under new_browse_history in obnenex_xml_base. A non-empty value
        // shows the detail screen has recorded the read.
        MainLooper.idleUntil(() -> !SharedPrefsUtils.getString2(MainApp.getInstance(), "obnenex_xml_base", "new_browse_history", "").isEmpty(), 5000);
        main.onBackPressed();
        MainLooper.idleFor(300);

        // The history screen reads that stored value.
        my.getView().findViewById(R.id.browse_history_tvp).performClick();
        MainLooper.idleFor(500);
        Fragment history = MainScreen.top(main);
        RecyclerView list = history.getView().findViewById(R.id.browse_history_rv);
        assertEquals(1, list.getChildCount());
        assertEquals("新人报到", ((TextView) list.getChildAt(0).findViewById(R.id.browse_history_nftv)).getText().toString());

        // The toolbar's more icon asks to clear; the SweetAlert confirm button accepts.
        history.getView().findViewById(R.id.toolbar_more_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        MainLooper.idleFor(300);
        // Clearing empties the adapter, moves the status view to 2 and stores an empty string
        // under the history key.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(2, ((LKMultipleStatusView) history.getView().findViewById(R.id.base_msv)).getViewStatus());
        assertEquals("", SharedPrefsUtils.getString2(MainApp.getInstance(), "obnenex_xml_base", "new_browse_history", ""));
    }

    @Test
    public void theBanLogShowsHerRecordFromTheStandIn() throws Exception {
        my.getView().findViewById(R.id.my_gossip_records_tv).performClick();
        MainLooper.idleFor(300);
        WebView page = MainScreen.top(main).getView().findViewById(R.id.my_gossip_records_wv);
        // Polls the WebView shadow until loadDataWithBaseURL has been called, then reads the data
        // that was passed in.
        MainLooper.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 5000);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("alice 没有被禁言的记录。"));
    }
}
