// Stand-in for skin-support's SkinAppCompatDelegateImpl (library not served): the one member the app calls.
// As skin-support's inflater does, each inflated view whose background is a resource follows the skin;
// the skin kept from the last run is loaded as the activity is created.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import skin.support.SkinCompatManager;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/** One AppCompat delegate per activity, handed out by get (an activity asks for it many times). */
public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl implements SkinCompatSupportable {
    private static final Map<Activity, AppCompatDelegate> delegates = new WeakHashMap<>();
    /** Inflated views that are not skinnable themselves, with their background resource. */
    private final Map<View, Integer> backgrounds = new WeakHashMap<>();
    private final Activity activity;

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
        this.activity = activity;
        SkinCompatManager.getInstance().addSupportable(this);
    }

    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        synchronized (delegates) {
            AppCompatDelegate delegate = delegates.get(activity);
            if (delegate == null) {
                delegate = new SkinAppCompatDelegateImpl(activity, callback);
                delegates.put(activity, delegate);
            }
            return delegate;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SkinCompatManager.getInstance().loadSavedSkin(activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        View view = super.createView(parent, name, context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        int resId = a.getResourceId(0, 0);
        a.recycle();
        if (resId == 0) {
            return view;
        }
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            try {
                view = name.indexOf('.') < 0 ? inflater.onCreateView(context, parent, name, attrs)
                        : inflater.createView(context, name, null, attrs);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        if (!(view instanceof SkinCompatSupportable)) {
            backgrounds.put(view, resId);
            new SkinCompatBackgroundHelper(view).onSetBackgroundResource(resId);
        }
        return view;
    }

    @Override
    public void applySkin() {
        for (View view : new ArrayList<>(backgrounds.keySet())) {
            new SkinCompatBackgroundHelper(view).onSetBackgroundResource(backgrounds.get(view));
        }
    }
}
