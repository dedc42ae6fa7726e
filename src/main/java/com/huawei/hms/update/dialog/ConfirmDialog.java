/*
 * Builds a single-button alert whose text is supplied later through setMessage. The confirm
 * button's listener is given this dialog.
 */
package com.huawei.hms.update.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.huawei.hms.sdk.R;

/**
 * 确认对话框
 *
 */
public class ConfirmDialog extends BaseDialog {
    /**
     * Assigned inside createDialog during the base constructor. Because the field has no
     * initialiser, subclass field initialisation does not reset it to null afterwards.
     */
    private AlertDialog alertDialog;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setPositiveButton(R.string.hms_confirm, new ConfirmListener(this));

        alertDialog = builder.create();
        return alertDialog;
    }

    @Override
    public void setMessage(CharSequence message) {
        if (alertDialog != null) {
            alertDialog.setMessage(message);
        }
    }
}
