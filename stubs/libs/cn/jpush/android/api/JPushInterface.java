// Stand-in for the JPush push SDK (an outside service): it records its set-up in the log and
// never delivers a push.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        Log.i("JPush", "init for " + context.getPackageName() + (debug ? " (debug)" : ""));
    }
}
