/*
 * Shows download progress as a percentage, both in a text line and in a progress bar, inside a
 * view inflated from a custom layout with an image button that cancels. The view references are
 * captured in createDialog while the base constructor runs, and the dialog starts at 0%. Later
 * calls to updateProgress recompute the percentage from the done and total counts.
 */
package com.huawei.hms.update.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hms.sdk.R;
import com.huawei.hms.update.dialog.api.ProgressListener;

/**
 * 下载进度对话框
 *
 */
public class DownloadDialog extends BaseDialog implements ProgressListener {
    private TextView messageText;

    private ProgressBar progressBar;

    private ImageView cancelButton;

    public DownloadDialog(Context context) {
        super(context);
    }

    private void bindCancelButton() {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }
    }

    @Override
    protected Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View view = View.inflate(context, R.layout.hms_download_dialog, null);
        builder.setView(view);
        messageText = (TextView) view.findViewById(R.id.hms_message_text);
        progressBar = (ProgressBar) view.findViewById(R.id.hms_progress_bar);
        cancelButton = (ImageView) view.findViewById(R.id.hms_cancel_button);
        // The listener is bound only when the layout supplies the cancel image.
        bindCancelButton();
        // Fills the text and bar with 0% before the dialog is first shown.
        updateProgress(0, 0);
        return builder.create();
    }

    @Override
    public void updateProgress(int alreadyDownload, int totalSize) {
        if (messageText != null && progressBar != null) {
            int percent = 0;
            // A negative done count or a total of zero or less leaves the percentage at 0, which
            // also avoids dividing by zero.
            if (alreadyDownload >= 0 && totalSize > 0) {
                // The count is widened to long before multiplying by 100 so large counts cannot
                // overflow int. For example, 512 of 2048 gives 51200 / 2048 = 25.
                percent = (int) ((alreadyDownload * 100L) / totalSize);
            }

            messageText.setText(context.getString(R.string.hms_downloading, percent));
            progressBar.setProgress(percent);
        }
    }
}
