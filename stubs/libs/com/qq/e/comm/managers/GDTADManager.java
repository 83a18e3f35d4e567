// Stand-in for the GDT ads SDK's manager (an outside ad service): it records the app id it was set
// up with in the log; no ad is ever fetched.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        Log.i("GDTADManager", "initWith " + appId + " for " + context.getPackageName());
        return true;
    }
}
