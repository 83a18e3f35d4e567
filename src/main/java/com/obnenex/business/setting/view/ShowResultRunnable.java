package com.obnenex.business.setting.view;

import com.obnenex.business.MainActivity;
import com.obnenex.ui.sweetdialog.SweetDialog;
import com.obnenex.utils.AppUtils;

/**
 * This must run on the UI thread. The background is refreshed whether or not saving succeeded, on
 * the MainActivity that showed the skin screen.
 */
class ShowResultRunnable implements Runnable {

    final MainActivity activity;
    final SweetDialog dialog;
    final boolean success;

    ShowResultRunnable(MainActivity activity, SweetDialog dialog, boolean success) {
        this.activity = activity;
        this.dialog = dialog;
        this.success = success;
    }

    @Override
    public void run() {
        activity.applySkinBackground();
        // The loading dialog is closed after the background refresh.
        dialog.dismiss();
        AppUtils.showToast(success ? "设置成功" : "设置失败");
    }
}
