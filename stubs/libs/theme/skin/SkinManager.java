// Stand-in for the maker's own skin module (no artifact): it hands skin changes to skin-support's
// SkinCompatManager.
package theme.skin;

import skin.support.SkinCompatManager;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void loadSkin(String name, int strategy) {
        SkinCompatManager.getInstance().loadSkin(name, strategy);
    }
}
