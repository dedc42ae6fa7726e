/*
 * Shows a ProgressDialog with the checking message. It adds no buttons, so the user can only leave
 * it by cancelling, which the base class handles.
 */
package com.huawei.hms.update.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.huawei.hms.sdk.R;

public class CheckingDialog extends BaseDialog {
    public CheckingDialog(Context context) {
        super(context);
    }

    @Override
    protected Dialog createDialog() {
        final ProgressDialog dialog = new ProgressDialog(this.context);
        dialog.setMessage(this.context.getString(R.string.hms_checking));
        return dialog;
    }
}
