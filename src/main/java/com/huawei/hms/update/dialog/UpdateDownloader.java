/*
 * Keeps the download context, a FileFetcher with its own OkHttpClient, and the target file.
 * createListener wraps a caller's DownloadCallback in a proxy whose methods only post messages to
 * a main-looper Handler. The Handler then makes the real callback on the main thread, in the order
 * the messages were posted.
 */
package com.huawei.hms.update.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.update.download.api.DownloadCallback;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Holds what LocalFileFetcher needs: the context, the local file and the HTTP fetcher.
 */
class UpdateDownloader {
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_COMPLETE = 2;
    private static final int MSG_ERROR = 3;

    final Context context;

    /**
     * Each UpdateDownloader builds its own OkHttpClient, so clients are not shared between
     * instances.
     */
    final FileFetcher fetcher = new FileFetcher(new OkHttpClient());

    File localFile;

    UpdateDownloader(Context context) {
        this.context = context;
    }

    /**
     * The fetcher reports on its own thread; this listener hands each report to the callback on
     * the main thread.
     */
    static DownloadCallback createListener(final DownloadCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message what decides which callback runs: MSG_PROGRESS carries both counts
                // in arg1 and arg2, and MSG_COMPLETE carries the File in obj.
                switch (msg.what) {
                case MSG_PROGRESS:
                    callback.onProgress(msg.arg1, msg.arg2);
                    break;
                case MSG_COMPLETE:
                    callback.onComplete((File) msg.obj);
                    break;
                // Any other what, which here is only MSG_ERROR, becomes onError, with the code
                // unboxed from obj and the counts from arg1 and arg2.
                default:
                    callback.onError((Integer) msg.obj, msg.arg1, msg.arg2);
                    break;
                }
            }
        };
        return new DownloadCallback() {
            @Override
            public void onProgress(int alreadyDownload, int totalSize) {
                handler.obtainMessage(MSG_PROGRESS, alreadyDownload, totalSize).sendToTarget();
            }

            @Override
            public void onComplete(File file) {
                handler.obtainMessage(MSG_COMPLETE, file).sendToTarget();
            }

            @Override
            public void onError(int code, int alreadyDownload, int totalSize) {
                // The int code is boxed into obj because arg1 and arg2 already hold the byte
                // counts.
                handler.obtainMessage(MSG_ERROR, alreadyDownload, totalSize, code).sendToTarget();
            }
        };
    }
}
