package com.obnenex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obnenex.base.ThemedActivity;
import com.obnenex.business.MainActivity;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.loginreg.view.LoginActivity;
import com.obnenex.business.personalcenter.view.MyFragment;
import com.obnenex.business.splash.SplashActivity;
import com.obnenex.utils.SharedPrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

/** The app started as Android starts it for a member whose uid is stored: the splash, then the main screen it opens. */
public final class MainScreen {

    public static MainActivity fromSplash(String uid) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPrefsUtils.putString(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid", uid);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
    }

    /** Fills in the sign-in screen (started by the intent, or as the launcher starts it when null) and taps 登录. */
    public static LoginActivity login(Intent intent, String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /**
     * Runs the main looper, its clock moving on (the splash waits before it opens the main
     * screen), and the background requests in real time, until the app starts an activity; null after 10 s.
     */
    public static Intent nextStarted() throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The main screen's my tab, once it shows the member's name. */
    public static MyFragment myTab(MainActivity main, String name) throws InterruptedException {
        MainLooper.idleFor(500);
        HomeFragment home = main.findFragment(HomeFragment.class);
        home.bottomBar.getItem(4).performClick();
        MyFragment my = (MyFragment) home.getChildFragmentManager().findFragmentByTag(MyFragment.class.getName());
        MainLooper.idleUntil(() -> name.equals(((TextView) my.getView().findViewById(R.id.my_name_tv)).getText().toString()), 5000);
        return my;
    }

    /** The fragment on top of the activity's stack: the screen the user sees. */
    public static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** Answers the system picker that the activity started with a red picture of the given size, as the user picks it. */
    public static void pickPicture(Activity activity, Intent picker, int width, int height) throws IOException {
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap red = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /** A screen shown alone, as the root fragment of a themed activity. */
    public static ThemedActivity showing(ISupportFragment fragment) {
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        activity.loadRootFragment(android.R.id.content, fragment);
        return activity;
    }
}
