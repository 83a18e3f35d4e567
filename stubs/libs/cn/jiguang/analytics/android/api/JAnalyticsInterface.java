// Stand-in for the JAnalytics SDK (an outside service): it records its set-up in the log and
// sends nothing.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        Log.i("JAnalytics", "init for " + context.getPackageName() + (debug ? " (debug)" : ""));
    }
}
