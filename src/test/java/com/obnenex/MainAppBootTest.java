/*
 * Boots the app under Robolectric and checks that the manifest's application is MainApp, is the
 * instance it hands out, and that each start-up task left a trace: an MMKV store, a log line under
 * each library's tag, and a rich-text cache directory.
 */
package com.obnenex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** The boot job: Android creates MainApp from the manifest, and every start-up task does its work. */
@RunWith(RobolectricTestRunner.class)
public class MainAppBootTest {

    /**
     * ShadowLog keeps Log calls in memory, so one line under the tag is enough.
     */
    private static boolean logged(String tag) {
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }

    @Test
    public void manifestApplicationRunsEveryStartupTask() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApp);
        assertSame(app, MainApp.getInstance());
        assertNotNull(MMKV.defaultMMKV());

        // Launch waits for these: done before onCreate returned.
        assertTrue(logged("Fragmentation"));
        assertTrue(logged("GDTADManager"));
        assertTrue(logged("OkHttpUtil"));
        assertTrue(logged("OkGoUpdateHttpUtil"));

        // These run on in the background.
        File richTextCache = new File(app.getCacheDir(), "richText");
        String[] tags = {"Bugly", "JPush", "JAnalytics", "Tiny"};
        // Polls every 50 ms for up to 10 s; the assertions after the loop name the tag that never
        // appeared.
        long deadline = System.currentTimeMillis() + 10_000;
        boolean done = false;
        while (!done && System.currentTimeMillis() < deadline) {
            done = richTextCache.isDirectory();
            for (String tag : tags) done &= logged(tag);
            if (!done) Thread.sleep(50);
        }
        assertTrue(richTextCache.isDirectory());
        for (String tag : tags) assertTrue(tag, logged(tag));
    }
}
