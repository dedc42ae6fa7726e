/*
 * Handles the confirm button of the abort prompt by telling the owning BaseDialog it completed,
 * via notifyComplete.
 */
package com.huawei.hms.update.dialog;

import android.content.DialogInterface;

class AbortConfirmListener implements DialogInterface.OnClickListener {
    private final BaseDialog dialog;

    AbortConfirmListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        dialog.notifyComplete();
    }
}
