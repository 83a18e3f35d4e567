package com.obnenex.launch;

import android.app.Application;

import com.obnenex.framework.launcher.InitTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the application's start-up tasks: start hands the background tasks to a thread pool, then
 * runs the main-thread tasks inline, in the order they were added; await blocks until every task
 * that needs waiting for has finished.
 */
public class StartupTaskManager {
    private static StartupTaskManager instance;

    private final List<InitTask> tasks = new ArrayList<>();
    private CountDownLatch waited = new CountDownLatch(0);

    /**
     * Starts a fresh manager for this application process; tasks added to an earlier one are
     * dropped.
     */
    public static void init(Application application) {
        instance = new StartupTaskManager();
    }

    public static StartupTaskManager getInstance() {
        return instance;
    }

    public void addTask(InitTask task) {
        tasks.add(task);
    }

    public void start() {
        int count = 0;
        for (InitTask task : tasks) {
            if (task.needWait() && !task.runOnMainThread()) count++;
        }
        waited = new CountDownLatch(count);
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        for (final InitTask task : tasks) {
            if (task.runOnMainThread()) continue;
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    if (task.needWait()) waited.countDown();
                }
            });
        }
        pool.shutdown();
        for (InitTask task : tasks) {
            if (task.runOnMainThread()) task.run();
        }
    }

    public void await() {
        try {
            waited.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
