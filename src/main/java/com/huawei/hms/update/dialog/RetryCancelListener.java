/*
 * Handles the cancel button of the retry prompt by calling notifyCancel on the owning BaseDialog.
 */
package com.huawei.hms.update.dialog;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnClickListener {
    private final BaseDialog dialog;

    RetryCancelListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        dialog.notifyCancel();
    }
}
