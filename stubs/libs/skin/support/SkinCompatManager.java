// Replacement for Android-skin-support's SkinCompatManager (not served), built-in strategy only:
// loading a skin selects the app's "_<name>" resources (SkinCompatResources) and re-applies them to
// every live skinnable view. As skin-support does, it keeps the loaded skin's name and loads it
// again when the app starts (here, as each activity is created).
package skin.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    private final Map<SkinCompatSupportable, Boolean> supportables =
            Collections.synchronizedMap(new WeakHashMap<SkinCompatSupportable, Boolean>());
    private SharedPreferences preferences;

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public void addSupportable(SkinCompatSupportable view) {
        supportables.put(view, Boolean.TRUE);
    }

    /** Loads the skin kept from the last load, before the activity's views are inflated. */
    public void loadSavedSkin(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("skin-support", Context.MODE_PRIVATE);
        SkinCompatResources.setSkinName(preferences.getString("skin-name", ""));
    }

    public void loadSkin(String skinName, int strategy) {
        if (strategy != SKIN_LOADER_STRATEGY_BUILD_IN) {
            Log.w("SkinCompatManager", "only built-in skins are supported, strategy " + strategy);
            return;
        }
        setSkin(skinName);
    }

    public void restoreDefaultTheme() {
        setSkin("");
    }

    private void setSkin(String skinName) {
        SkinCompatResources.setSkinName(skinName);
        if (preferences != null) {
            preferences.edit().putString("skin-name", skinName).apply();
        }
        notifyUpdateSkin();
    }

    private void notifyUpdateSkin() {
        List<SkinCompatSupportable> views;
        synchronized (supportables) {
            views = new ArrayList<>(supportables.keySet());
        }
        for (SkinCompatSupportable view : views) {
            view.applySkin();
        }
    }
}
