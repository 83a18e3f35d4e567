package com.obnenex.utils.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Checked hand-backs of the activity (or other object) a screen works with. */
public class ActivityUtils {

    /** The activity behind a context (unwrapping context wrappers), or null if there is none. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The activity a fragment is attached to; throws when it is detached. */
    public static Activity requireActivity(Activity activity) {
        if (activity == null) throw new IllegalStateException("Not attached to an activity");
        return activity;
    }

    /** The activity as the context for dialogs and other apps; throws when it is detached. */
    public static Context getActivityContext(Activity activity) {
        return requireActivity(activity);
    }

    /** The activity as the context under which per-activity data (such as search history) is read. */
    public static Context getActivityKey(Activity activity) {
        return requireActivity(activity);
    }

    public static <T> T checkNotNull(T object) {
        if (object == null) throw new NullPointerException();
        return object;
    }

    /** The object that implements a callback interface the caller casts it to. */
    public static Object getCallback(Object host) {
        return checkNotNull(host);
    }
}
