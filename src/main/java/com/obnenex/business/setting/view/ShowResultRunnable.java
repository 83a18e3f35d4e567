package com.obnenex.business.setting.view;

import com.obnenex.business.MainActivity;
import com.obnenex.ui.sweetdialog.SweetDialog;
import com.obnenex.utils.AppUtils;

/**
 * This must run on the UI thread. The background is refreshed whether or not saving succeeded, and
 * the fragment's activity must be a MainActivity.
 */
class ShowResultRunnable implements Runnable {

    final SkinFragment fragment;
    final SweetDialog dialog;
    final boolean success;

    ShowResultRunnable(SkinFragment fragment, SweetDialog dialog, boolean success) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.success = success;
    }

    @Override
    public void run() {
        ((MainActivity) fragment.getActivity()).applySkinBackground();
        // The loading dialog is closed after the background refresh.
        dialog.dismiss();
        AppUtils.showToast(success ? "设置成功" : "设置失败");
    }
}
