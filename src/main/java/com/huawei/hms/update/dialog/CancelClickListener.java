package com.huawei.hms.update.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final BaseDialog dialog;

    CancelClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    /** Cancels the dialog, which reports through its DialogCancelListener. */
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
