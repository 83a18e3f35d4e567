/*
 * Activity base that maps the MessageView callbacks to the app's toast and loading-dialog helpers.
 */
package com.obnenex.base;

import android.text.TextUtils;

import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.activity.ActivityUtils;

public abstract class BaseActivity<T extends Presenter> extends PresenterActivity<T> implements MessageView {


    @Override
    public void showDialog(String message) {
        // Skipped for empty or null text and for an activity that is finishing, so no dialog is
        // opened on a window that is going away.
        if (!TextUtils.isEmpty(message) && !isFinishing()) {
            DialogUtils.showLoadingDialog(ActivityUtils.findActivity(this), message);
        }
    }

    @Override
    public void showWarning(String msg) {
        showToast(msg);
    }

    @Override
    public void showInfo(String msg) {
        showToast(msg);
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismissSweetDialog();
    }

    // An activity on this base has no status view: its content stays as it is.
    @Override
    public void showContent() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError() {
    }
}
