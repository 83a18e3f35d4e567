package com.obnenex.callback;

import com.obnenex.ui.sweetdialog.SweetDialog;

/**
 * Both buttons of a confirmation dialog; each receives the dialog.
 */
public interface OnCancelListener {
    void onCancel(SweetDialog sweetDialog);

    void onConfirm(SweetDialog sweetDialog);
}
