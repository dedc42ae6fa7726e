/*
 * Builds the download retry prompt: the retry message with a retry button and a cancel button.
 * Each button's listener is given this dialog so it can report the user's choice.
 */
package com.huawei.hms.update.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.huawei.hms.sdk.R;

/**
 * 下载重试确认对话框
 *
 */
public class RetryDialog extends BaseDialog {
    public RetryDialog(Context context) {
        super(context);
    }

    @Override
    protected Dialog createDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(R.string.hms_download_retry);
        builder.setPositiveButton(R.string.hms_retry, new RetryListener(this));
        builder.setNegativeButton(R.string.hms_cancel, new RetryCancelListener(this));
        return builder.create();
    }
}
