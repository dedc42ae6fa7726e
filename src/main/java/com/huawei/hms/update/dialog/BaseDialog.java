/*
 * Holds the shared flow for the update prompts. The constructor asks the subclass for its Dialog,
 * rejects a null result, and routes any cancel of that dialog to a DialogCancelListener. Callers
 * register cancel and complete callbacks through setters that return this for chaining, then call
 * show. Subclasses and their listeners report outcomes through notifyCancel and notifyComplete,
 * which do nothing when no callback was set.
 */
package com.huawei.hms.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.huawei.hms.update.dialog.api.DialogApi;
import com.huawei.hms.util.Checker;

/**
 * 对话框基类，实现一些基本流程
 *
 */
public abstract class BaseDialog implements DialogApi {
    protected final Context context;

    private final Dialog dialog;

    /**
     * Both callbacks start null and may stay unset; the notify methods check for null before
     * calling them.
     */
    private DialogApi.CancelCallback cancelCallback;

    private DialogApi.CompleteCallback completeCallback;

    public BaseDialog(Context context) {
        Checker.checkNonNull(context, "context must not be null.");
        // Context is stored before createDialog runs because every subclass builds its dialog from
        // it.
        this.context = context;
        // This is an overridable call from a constructor, so the override runs before the
        // subclass's own constructor body and field initialisers.
        this.dialog = createDialog();
        Checker.checkNonNullState(dialog, "onCreateDialog must not be return null.");
        this.dialog.setOnCancelListener(new DialogCancelListener(this));
    }

    protected abstract Dialog createDialog();

    @Override
    public DialogApi setOnCancelCallback(DialogApi.CancelCallback callback) {
        this.cancelCallback = callback;
        return this;
    }

    @Override
    public DialogApi setOnCompleteCallback(DialogApi.CompleteCallback callback) {
        this.completeCallback = callback;
        return this;
    }

    /**
     * 设置提示文字，默认实现不支持
     */
    @Override
    public void setMessage(CharSequence message) {
        Log.w("CustomDialog", "unsupported.");
    }

    /**
     * 显示对话框
     */
    @Override
    public void show() {
        // 不允许点外面去除dialog
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 取消对话框
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * 关闭已经显示的对话框
     */
    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 通知取消对话框
     */
    protected void notifyCancel() {
        if (cancelCallback != null) {
            cancelCallback.onCancel(this);
        }
    }

    /**
     * 通知完成操作
     */
    protected void notifyComplete() {
        if (completeCallback != null) {
            completeCallback.onComplete(this);
        }
    }
}
