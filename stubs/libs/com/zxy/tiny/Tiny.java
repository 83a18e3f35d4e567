// Replacement for the Tiny image-compression library (not served): the members the app calls.
package com.zxy.tiny;

import android.app.Application;
import android.util.Log;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    private Application application;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        Log.i("Tiny", "init for " + application.getPackageName());
    }
}
