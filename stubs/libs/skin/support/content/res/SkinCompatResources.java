// Replacement for Android-skin-support's SkinCompatResources (not served), built-in skins only:
// with skin "<name>" loaded, resource "x" is read from the app's own "x_<name>" of the same type
// when that exists, else from "x" itself.
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class SkinCompatResources {
    private static String skinName = "";

    public static void setSkinName(String name) {
        skinName = name == null ? "" : name;
    }

    public static String getSkinName() {
        return skinName;
    }

    /** The id of the current skin's variant of resId, or resId when the skin has none. */
    public static int getTargetResId(Context context, int resId) {
        if (TextUtils.isEmpty(skinName) || resId == 0) {
            return resId;
        }
        Resources res = context.getResources();
        try {
            int skinId = res.getIdentifier(res.getResourceEntryName(resId) + "_" + skinName,
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return skinId != 0 ? skinId : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(getTargetResId(context, resId), context.getTheme());
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(getTargetResId(context, resId), context.getTheme());
    }
}
