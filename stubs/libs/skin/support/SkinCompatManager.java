// Replacement for Android-skin-support's SkinCompatManager (not served), built-in strategy only:
// loading a skin selects the app's "_<name>" resources (SkinCompatResources) and re-applies them to
// every live skinnable view.
package skin.support;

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

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public void addSupportable(SkinCompatSupportable view) {
        supportables.put(view, Boolean.TRUE);
    }

    public void loadSkin(String skinName, int strategy) {
        if (strategy != SKIN_LOADER_STRATEGY_BUILD_IN) {
            Log.w("SkinCompatManager", "only built-in skins are supported, strategy " + strategy);
            return;
        }
        SkinCompatResources.setSkinName(skinName);
        notifyUpdateSkin();
    }

    public void restoreDefaultTheme() {
        SkinCompatResources.setSkinName(null);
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
