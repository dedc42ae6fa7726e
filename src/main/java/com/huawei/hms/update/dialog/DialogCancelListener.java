/*
 * Turns a cancel of the dialog, such as back or an outside touch, into notifyCancel on the owning
 * BaseDialog.
 */
package com.huawei.hms.update.dialog;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final BaseDialog dialog;

    DialogCancelListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface di) {
        dialog.notifyCancel();
    }
}
