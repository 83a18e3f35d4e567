// Stand-in for the Bugly crash-reporting SDK (an outside service): init only records, in the log,
// that reporting was set up for this app id. Nothing is reported anywhere.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
        Log.i("Bugly", "init " + appId + " for " + context.getPackageName() + (debug ? " (debug)" : ""));
    }
}
