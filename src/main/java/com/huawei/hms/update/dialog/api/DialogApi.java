/*
 * Describes a dialog that can be shown, dismissed and given a message. It reports the user's
 * cancel or completion through the two callback interfaces, and both setters return the dialog for
 * chaining.
 */
package com.huawei.hms.update.dialog.api;

public interface DialogApi {
    interface CancelCallback {
        void onCancel(DialogApi dialog);
    }

    interface CompleteCallback {
        void onComplete(DialogApi dialog);
    }

    DialogApi setOnCancelCallback(CancelCallback callback);

    DialogApi setOnCompleteCallback(CompleteCallback callback);

    void setMessage(CharSequence message);

    void show();

    void dismiss();
}
