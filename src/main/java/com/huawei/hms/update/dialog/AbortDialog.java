/*
 * Builds the prompt that asks whether to abort the update: an alert with the abort message, a
 * confirm button and a cancel button, each listener handed this dialog.
 */
package com.huawei.hms.update.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.huawei.hms.sdk.R;

public class AbortDialog extends BaseDialog {
    public AbortDialog(Context context) {
        super(context);
    }

    @Override
    protected Dialog createDialog() {
        // Runs from the BaseDialog constructor after context is assigned, so this.context is
        // already usable here.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(R.string.hms_abort_message);
        builder.setPositiveButton(R.string.hms_abort, new AbortConfirmListener(this));
        builder.setNegativeButton(R.string.hms_cancel, new AbortCancelListener(this));
        return builder.create();
    }
}
