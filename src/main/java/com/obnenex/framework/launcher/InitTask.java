package com.obnenex.framework.launcher;

/**
 * One piece of start-up work for StartupTaskManager. By default a task runs on a background
 * thread and launch does not wait for it; a task overrides runOnMainThread to run inline on the
 * thread that starts the manager, and needWait to make StartupTaskManager.await wait for it.
 */
public abstract class InitTask {

    public abstract void run();

    public boolean runOnMainThread() {
        return false;
    }

    public boolean needWait() {
        return false;
    }
}
