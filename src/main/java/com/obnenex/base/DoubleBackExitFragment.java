/*
 * Consumes every back press: a second press soon enough after the previous one ends the app,
 * otherwise a hint toast is shown.
 */
package com.obnenex.base;

import android.widget.Toast;

import com.obnenex.R;

public abstract class DoubleBackExitFragment<T extends Presenter> extends AbstractBaseFragment<T> {
    private long lastBackPressTime = 0;

    @Override
    public boolean onBackPressedSupport() {
        // Example: presses at 10000 ms and 11500 ms differ by 1500, so the app exits; a press at
        // 12500 would differ by 2500 and only restart the window. The first press always shows the
        // hint, since the stored time starts at 0.
        if (System.currentTimeMillis() - lastBackPressTime < 2 * 1000) {
            mActivity.finish();
            System.exit(0);
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(mActivity, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
