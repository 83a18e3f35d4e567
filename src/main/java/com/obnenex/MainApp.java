/*
 * Bootstraps process-wide state at launch: attachBaseContext records the start time, then onCreate
 * keeps the singleton, initializes MMKV and runs the startup tasks through StartupTaskManager
 * inside a trace section named AppBegin. The manager is initialized with this application before
 * any task is added, all seven tasks are queued before start, and await is called before the trace
 * section is closed.
 */
package com.obnenex;

import android.app.Application;
import android.content.Context;

import androidx.core.os.TraceCompat;

import com.obnenex.init.BuglyInitTask;
import com.obnenex.init.FragmentationInitTask;
import com.obnenex.init.GdtAdInitTask;
import com.obnenex.init.HttpInitTask;
import com.obnenex.init.PushInitTask;
import com.obnenex.init.RichTextInitTask;
import com.obnenex.init.TinyInitTask;
import com.obnenex.launch.StartupTaskManager;
import com.obnenex.timing.StartupTimer;
import com.tencent.mmkv.MMKV;

public class MainApp extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null if called before the application's
     * onCreate has run.
     */
    private static MainApp instance;

    public static MainApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the timer's start also covers the time spent in onCreate and
        // its startup tasks.
        StartupTimer.markStart();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        TraceCompat.beginSection("AppBegin");

        if (instance == null) instance = this;

        // Initialized before any startup task is created or started.
        MMKV.initialize(this);

        StartupTaskManager.init(this);
        StartupTaskManager manager = StartupTaskManager.getInstance();
        manager.addTask(new BuglyInitTask());
        manager.addTask(new PushInitTask());
        manager.addTask(new RichTextInitTask());
        manager.addTask(new HttpInitTask());
        manager.addTask(new TinyInitTask());
        manager.addTask(new FragmentationInitTask());
        manager.addTask(new GdtAdInitTask());
        manager.start();
        manager.await();

        TraceCompat.endSection();
    }
}
