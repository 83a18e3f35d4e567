package com.obnenex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.obnenex.base.ThemedActivity;
import com.obnenex.business.MainActivity;
import com.obnenex.business.splash.SplashActivity;
import com.obnenex.utils.SharedPrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.yokeyword.fragmentation.ISupportFragment;

/** The app started as Android starts it for a member whose uid is stored: the splash, then the main screen it opens. */
public final class MainScreen {

    public static MainActivity fromSplash(String uid) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPrefsUtils.putString(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid", uid);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent toMain = null;
        for (long end = System.currentTimeMillis() + 10_000; toMain == null && System.currentTimeMillis() < end; MainLooper.idleFor(100)) {
            toMain = shadowOf(app).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
    }

    /** A screen shown alone, as the root fragment of a themed activity. */
    public static ThemedActivity showing(ISupportFragment fragment) {
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        activity.loadRootFragment(android.R.id.content, fragment);
        return activity;
    }
}
