/*
 * Handles a button on the abort prompt by reporting a cancel to the owning BaseDialog through
 * notifyCancel.
 */
package com.huawei.hms.update.dialog;

import android.content.DialogInterface;

class AbortCancelListener implements DialogInterface.OnClickListener {
    private final BaseDialog dialog;

    AbortCancelListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        dialog.notifyCancel();
    }
}
