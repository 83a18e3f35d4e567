/*
 * Works on alice's 编辑个人资料 screen. signIn() clears the stored uid, logs in and keeps the started
 * Intent in toMain. personalData() destroys any earlier MainActivity, builds a new one from
 * toMain, taps the avatar on the my tab and returns the fragment on top. The status test edits
 * through the dialog and checks both the screen and the ForumServer account at index 1. The logout
 * test checks the next Intent, the toast, the stored uid and the server's reply.
 */
package com.obnenex.business.personalcenter;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obnenex.MainApp;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.business.MainActivity;
import com.obnenex.business.loginreg.view.LoginActivity;
import com.obnenex.business.personalcenter.view.PersonalDataFragment;
import com.obnenex.net.ApiFactory;
import com.obnenex.utils.SharedPrefsUtils;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** alice's 编辑个人资料: a status she edits is kept by the stand-in and shown again; 退出登录 signs her out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataFragmentTest {
    /**
     * The server from StandIn.server(); the tests read its accounts list directly.
     */
    private ForumServer server;
    private Application app;
    private Intent toMain;
    /**
     * The latest activity's controller, destroyed before each rebuild and in closeMain.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        server = StandIn.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears any obnenex_uid left from earlier, so the later check that logout empties it
        // starts from the login's own value.
        SharedPrefsUtils.remove(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid");
        MainScreen.login(null, "alice@example.com", "alice123");
        toMain = MainScreen.nextStarted();
    }

    /** Starts the main screen, goes to the my tab and taps the avatar, which opens 编辑个人资料. */
    private PersonalDataFragment personalData() throws InterruptedException {
        // Android destroys the main screen the app replaced (or the test left); its tabs then stop taking events.
        if (mainController != null) mainController.pause().stop().destroy();
        mainController = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        main = mainController.get();
        MainScreen.myTab(main, "alice").getView().findViewById(R.id.my_head_civ).performClick();
        MainLooper.idleFor(300);
        // The cast fails if the avatar tap opened any other screen.
        return (PersonalDataFragment) MainScreen.top(main);
    }

    /**
     * Reads the status text shown on the given profile screen.
     */
    private static String status(Fragment data) {
        return ((TextView) data.getView().findViewById(R.id.pd_status_tvp)).getText().toString();
    }

    @After
    public void closeMain() {
        mainController.pause().stop().destroy();
    }

    @Test
    public void anEditedStatusIsKeptAndShownOnReopening() throws Exception {
        PersonalDataFragment data = personalData();
        // A profile with no status shows "无".
        assertEquals("无", status(data));
        data.getView().findViewById(R.id.pd_status_rl).performClick();
        // The dialog is captured before editing, so the wait below watches this same dialog close.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.personal_et)).setText("摸鱼中");
        dialog.findViewById(R.id.personal_dialog_ensure_tv).performClick();
        MainLooper.idleUntil(() -> !dialog.isShowing(), 5000);
        assertEquals("摸鱼中", status(data));
        // The server's account at index 1, alice's, now holds the new customstatus.
        assertEquals("摸鱼中", server.accounts.get(1).customstatus);

        // The app started again reads her profile from the stand-in.
        assertEquals("摸鱼中", status(personalData()));
    }

    @Test
    public void logoutReturnsToSignInAndEndsTheSession() throws Exception {
        // Logout is started from the button on the profile screen.
        personalData().getView().findViewById(R.id.setting_logout_tv).performClick();
        Intent next = MainScreen.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("成功退出", ShadowToast.getTextOfLatestToast());
        // The main screen finishes as the sign-in screen starts.
        assertTrue(main.isFinishing());
        // An empty uid under obnenex_xml_base shows the local session is gone.
        assertEquals("", SharedPrefsUtils.getString2(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid", ""));
        // A logout request through the API now returns "您还没有登录", so the server session has ended
        // too.
        assertEquals("您还没有登录", ApiFactory.lkongApi().logout(0).toBlocking().first().getError());
    }
}
