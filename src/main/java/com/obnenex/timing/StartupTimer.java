/*
 * Stores a start time in a static field and logs the milliseconds since it; markStart must run
 * before logElapsed.
 */
package com.obnenex.timing;

import com.obnenex.utils.log.LogUtils;

public class StartupTimer {
    private static long startTime;

    public static void markStart() {
        startTime = System.currentTimeMillis();
    }

    public static void logElapsed() {
        LogUtils.log("启动时间：" + (System.currentTimeMillis() - startTime));
    }
}
