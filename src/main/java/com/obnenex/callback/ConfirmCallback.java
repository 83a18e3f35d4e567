package com.obnenex.callback;

import com.obnenex.ui.sweetdialog.SweetDialog;

/**
 * Confirm button of a confirmation dialog; it receives the dialog, which it must close or reuse.
 */
public interface ConfirmCallback {
    void onConfirm(SweetDialog sweetDialog);
}
