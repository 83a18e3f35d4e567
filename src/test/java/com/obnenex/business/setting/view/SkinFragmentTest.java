package com.obnenex.business.setting.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.business.MainActivity;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.personalcenter.view.MyFragment;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.utils.SharedPrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import skin.support.content.res.SkinCompatResources;

import java.time.Duration;
import java.time.LocalDate;

/**
 * A skin chosen in 选择皮肤 recolours the title bars, and again after the app restarts; a thread's
 * 更多 > 日间模式 brings the default back. A VIP's background picture is set even when she leaves
 * the screen while it is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinFragmentTest {
    private MainActivity main;

    private int titleBar(Fragment fragment) {
        return ((ColorDrawable) fragment.getView().findViewById(R.id.toolbar).getBackground()).getColor();
    }

    private void tap(int id) throws InterruptedException {
        MainScreen.top(main).getView().findViewById(id).performClick();
        MainLooper.idleFor(300);
    }

    /** The next test's main screen alone answers the app's FragmentEvents, and alice is no VIP again. */
    @After
    public void closeMain() throws Exception {
        EventBus.getDefault().unregister(main.findFragment(HomeFragment.class));
        StandIn.server().accounts.get(1).vipUntil = null;
    }

    /** The main screen from the splash, then my tab > 设置 > 选择皮肤. */
    private Fragment skins() throws InterruptedException {
        main = MainScreen.fromSplash("1");
        MainLooper.idleFor(500);
        main.findFragment(HomeFragment.class).bottomBar.getItem(4).performClick();
        MainLooper.idleFor(500);
        main.findFragment(HomeFragment.class).getChildFragmentManager().findFragmentByTag(MyFragment.class.getName())
                .getView().findViewById(R.id.my_settion_tvp).performClick();
        MainLooper.idleFor(300);
        tap(R.id.setting_skin_tvp);
        return MainScreen.top(main);
    }

    @Test
    public void aSkinRecoloursTheTitleBarAndDayModeRestoresTheDefault() throws Exception {
        StandIn.server();
        Fragment skins = skins();
        assertEquals(Color.parseColor("#1E88E5"), titleBar(skins));

        tap(R.id.skin_night);
        assertEquals(Color.parseColor("#37474F"), titleBar(skins));

        // The app starts again, skin-support's loaded skin gone: the skin chosen comes back.
        SkinCompatResources.setSkinName(null);
        SettingFragment settings = SettingFragment.newInstance();
        MainScreen.showing(settings);
        MainLooper.idleFor(300);
        assertEquals(Color.parseColor("#37474F"), titleBar(settings));

        EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance("thread_2", "")));
        MainLooper.idleFor(1000);
        Fragment thread = MainScreen.top(main);
        assertEquals(Color.parseColor("#37474F"), titleBar(thread));
        tap(R.id.thread_bottom_more_ibt);
        ShadowDialog.getLatestDialog().findViewById(R.id.thread_night_tvp).performClick();
        MainLooper.idleFor(300);
        assertEquals(Color.parseColor("#1E88E5"), titleBar(thread));
        assertEquals(Color.parseColor("#1E88E5"), titleBar(skins));
        assertEquals("default", SharedPrefsUtils.getString2(MainApp.getInstance(), AppConfig.xmlUserPrefix, "setting_mode_skin", ""));
    }

    @Test
    public void aBackgroundPictureIsSetWhenTheScreenIsLeftWhileItIsSaved() throws Exception {
        StandIn.server().accounts.get(1).vipUntil = LocalDate.now().plusDays(30);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        skins();
        tap(R.id.skin_image);
        tap(R.id.shin_select_image);
        MainScreen.pickPicture(main, shadowOf(main).getNextStartedActivityForResult().intent, 1200, 1800);
        // Back to 设置 at once, while the picture is saved; the screen's exit and the skin's 500 ms pass.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainLooper.idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }
}
