package com.obnenex.ui.sweetdialog;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The app's alert dialog: SweetAlertDialog (types 2 success, 3 warning, 4 custom image, 5
 * progress) whose click listeners receive it as a SweetDialog.
 */
public class SweetDialog extends SweetAlertDialog {

    public interface OnSweetClickListener {
        void onClick(SweetDialog sweetDialog);
    }

    public SweetDialog(Context context, int alertType) {
        super(context, alertType);
    }

    /** A null listener lets the button simply close the dialog. */
    public SweetDialog setConfirmClickListener(final OnSweetClickListener listener) {
        super.setConfirmClickListener(listener == null ? null : dialog -> listener.onClick(this));
        return this;
    }

    public SweetDialog setCancelClickListener(final OnSweetClickListener listener) {
        super.setCancelClickListener(listener == null ? null : dialog -> listener.onClick(this));
        return this;
    }
}
