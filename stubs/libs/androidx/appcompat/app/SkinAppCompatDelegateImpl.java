// Stand-in for skin-support's SkinAppCompatDelegateImpl (library not served): the one member the app calls.
package androidx.appcompat.app;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/** One AppCompat delegate per activity, handed out by get (an activity asks for it many times). */
public class SkinAppCompatDelegateImpl {
    private static final Map<Activity, AppCompatDelegate> delegates = new WeakHashMap<>();

    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        synchronized (delegates) {
            AppCompatDelegate delegate = delegates.get(activity);
            if (delegate == null) {
                delegate = AppCompatDelegate.create(activity, callback);
                delegates.put(activity, delegate);
            }
            return delegate;
        }
    }
}
