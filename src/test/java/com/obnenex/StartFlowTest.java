package com.obnenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.obnenex.business.MainActivity;
import com.obnenex.business.find.view.FindFragment;
import com.obnenex.business.home.view.HomeViewPagerFragment;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.loginreg.view.LoginActivity;
import com.obnenex.business.message.view.MessageFragment;
import com.obnenex.business.personalcenter.view.MyFragment;
import com.obnenex.business.section.view.SectionFragment;
import com.obnenex.business.splash.SplashActivity;
import com.obnenex.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start against the forum stand-in: the splash sends a new user to sign in and a signed-in one
 * (after the VIP lookup) to the main screen, whose bottom bar switches between the five tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Name of the preferences file holding the uid, the sign-in email and the stored credential,
     * as the assertions read them.
     */
    private static final String BASE = "obnenex_xml_base";
    private Application app;

    @Before
    public void setUp() throws Exception {
        // StandIn.server also sets the obnenex.server property on first use, so it is called
        // before any activity is built.
        StandIn.server();
        app = RuntimeEnvironment.getApplication();
        // The user allows the storage permissions the splash asks for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app keeps its settings through MainApp's instance; each case starts signed out.
        SharedPrefsUtils.remove(MainApp.getInstance(), BASE, "obnenex_uid");
    }

    private void settle(long millis) throws InterruptedException {
        MainLooper.idleFor(millis);
    }

    /**
     * Tab fragments are looked up in HomeFragment's child manager by a tag equal to their class
     * name; when nothing carries that tag, the result is null.
     */
    private <T extends Fragment> T tab(HomeFragment home, Class<T> cls) {
        return cls.cast(home.getChildFragmentManager().findFragmentByTag(cls.getName()));
    }

    @Test
    public void aNewUserSignsInAndReachesTheFiveTabs() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toLogin = MainScreen.nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The splash finishes itself once it hands off to sign-in.
        assertTrue(splash.isFinishing());

        LoginActivity login = MainScreen.login(null, "alice@example.com", "alice123");
        Intent toMain = MainScreen.nextStarted();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("1", SharedPrefsUtils.getString2(MainApp.getInstance(), BASE, "obnenex_uid", ""));
        assertEquals("alice@example.com", SharedPrefsUtils.getString2(MainApp.getInstance(), BASE, "login_login_email_key", ""));
        assertEquals("alice@example.comLK_EANDPalice123", SharedPrefsUtils.getString2(MainApp.getInstance(), BASE, "1", ""));

        // MainActivity is built from the very intent the login screen started, so any extras it
        // carries reach the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        settle(500);
        HomeFragment home = main.findFragment(HomeFragment.class);
        assertNotNull(home);
        assertEquals(5, home.bottomBar.getChildCount());
        Class<?>[] tabs = {HomeViewPagerFragment.class, SectionFragment.class, FindFragment.class,
                MessageFragment.class, MyFragment.class};
        assertFalse(tab(home, HomeViewPagerFragment.class).isHidden());
        // Tabs 1 to 4 are tapped and then tab 0 again, so every tab is selected once and switching
        // back to the first is also checked. After each tap exactly tab i is shown, and all five
        // fragments still exist, only hidden.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            home.bottomBar.getItem(i).performClick();
            settle(200);
            for (int j = 0; j < tabs.length; j++) {
                Fragment f = tab(home, tabs[j].asSubclass(Fragment.class));
                assertNotNull(tabs[j].getSimpleName(), f);
                assertEquals(tabs[j].getSimpleName() + " after tapping tab " + i, j != i, f.isHidden());
            }
            assertEquals(i, home.bottomBar.getCurrentItemPosition());
        }
    }

    @Test
    public void aStoredUidGoesStraightToTheMainScreenAfterTheVipLookup() throws Exception {
        SharedPrefsUtils.putString(MainApp.getInstance(), BASE, "obnenex_uid", "1");
        // Reset to 0 so that the later assertion sees the value written by the lookup's answer
        // rather than one left over from an earlier case.
        AppConfig.launchCount = 0;
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = MainScreen.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // alice is no VIP: the lookup's answer set 2.
        assertEquals(2, AppConfig.launchCount);
        // The per-user prefix is the base prefix followed by the stored uid, so "1" is appended
        // here.
        assertEquals(AppConfig.xmlUserPrefixBase + "1", AppConfig.xmlUserPrefix);
    }

    @Test
    public void signInIsRefusedForAWrongPasswordOrAnEmptyField() throws Exception {
        LoginActivity login = MainScreen.login(null, "alice@example.com", "wrong");
        settle(1500);
        // A refused sign-in shows a toast, starts no activity, leaves the login screen open and
        // stores no uid.
        assertEquals("邮箱或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", SharedPrefsUtils.getString2(MainApp.getInstance(), BASE, "obnenex_uid", ""));

        ((EditText) login.findViewById(R.id.login_password_et)).setText("");
        login.findViewById(R.id.login_btn).performClick();
        settle(300);
        assertEquals("邮箱和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
