/*
 * Handles the install button by calling notifyComplete on the owning BaseDialog, whichever button
 * index it receives.
 */
package com.huawei.hms.update.dialog;

import android.content.DialogInterface;

class InstallListener implements DialogInterface.OnClickListener {
    private final BaseDialog dialog;

    InstallListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        dialog.notifyComplete();
    }
}
