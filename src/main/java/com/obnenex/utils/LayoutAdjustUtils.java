package com.obnenex.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a bottom bar above the soft keyboard.
 */
public class LayoutAdjustUtils {

    /**
     * Called on each global layout of root. While the keyboard is open (more than 33dp of the
     * screen below the visible frame, navigation bar aside) the bar's bottom margin grows until
     * the bar's bottom edge meets the frame's bottom; when it closes the margin goes back to 0.
     * Returns the bar's new bottom margin, to pass back in as currentOffset next time.
     */
    public static int adjustLayout(Activity activity, View root, View bottomBar, int currentOffset) {
        if (activity == null || root == null || bottomBar == null) {
            return currentOffset;
        }
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        int keyboardHeight = root.getRootView().getHeight() - r.bottom - getNavigationBarHeight(activity);
        int offset;
        if (keyboardHeight > AppUtils.dpToPx(33.0F)) {
            int[] location = new int[2];
            bottomBar.getLocationInWindow(location);
            offset = Math.max(0, currentOffset + location[1] + bottomBar.getHeight() - r.bottom);
        } else {
            offset = 0;
        }
        if (offset != currentOffset && bottomBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomBar.getLayoutParams();
            params.bottomMargin = offset;
            bottomBar.setLayoutParams(params);
        }
        return offset;
    }

    /** The height of the navigation bar when the screen shows one, else 0. */
    public static int getNavigationBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics shown = new DisplayMetrics();
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(shown);
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        if (real.heightPixels <= shown.heightPixels && real.widthPixels <= shown.widthPixels) {
            return 0;
        }
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
