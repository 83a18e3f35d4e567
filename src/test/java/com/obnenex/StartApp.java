package com.obnenex;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command runs it. Robolectric starts the app as Android would,
 * creating MainApp from the manifest; the app then runs on by itself for a few seconds, and this
 * prints where it came to rest. SplashActivity, the launcher, is not in the build yet, so the
 * Application alone is booted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("server setting obnenex.server = " + System.getProperty("obnenex.server"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
        System.out.println("came to rest: application " + app.getClass().getName()
                + " booted; no screen yet: the launcher activity is not in the build");
    }
}
