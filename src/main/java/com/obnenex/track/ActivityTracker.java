package com.obnenex.track;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app's activities that are alive, with the class each was registered under. */
public class ActivityTracker {
    private static final Map<Activity, Class<?>> activities = new LinkedHashMap<>();

    public static synchronized void add(Activity activity, Class<?> activityClass) {
        activities.put(activity, activityClass);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** True while an activity registered under that class is alive. */
    public static synchronized boolean isActivityExist(Class<?> activityClass) {
        return activities.containsValue(activityClass);
    }
}
