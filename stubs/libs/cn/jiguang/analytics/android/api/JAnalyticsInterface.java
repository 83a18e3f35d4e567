// Stand-in for the JAnalytics SDK (an outside service): it records its set-up and the events it is
// given in the log and sends nothing.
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

    public static void onEvent(Context context, CountEvent event) {
        Log.i("JAnalytics", "event " + event.getEventId());
    }
}
