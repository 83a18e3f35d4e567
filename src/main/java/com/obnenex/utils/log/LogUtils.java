package com.obnenex.utils.log;

import android.util.Log;

/**
 * The app's debug log, written to logcat.
 */
public class LogUtils {
    private static final String TAG = "obnenex";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
