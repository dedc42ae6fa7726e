/*
 * Downloads a URL to a file on the calling thread with OkHttp. A failed status or missing body
 * gives onError with zero counts. Otherwise the body is copied in 8192-byte reads, and onProgress
 * is called after each read. An I/O or URL error gives onError with the counts reached so far.
 * onComplete runs only after the copy succeeds.
 */
package com.huawei.hms.update.dialog;

import android.util.Log;

import com.huawei.hms.update.download.api.DownloadCallback;
import com.huawei.hms.update.download.api.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file over HTTP on the calling thread, reporting progress as it arrives.
 */
class FileFetcher {
    private final OkHttpClient client;

    FileFetcher(OkHttpClient client) {
        this.client = client;
    }

    void fetch(DownloadInfo info, File file, DownloadCallback listener) {
        int already = 0;
        int total = 0;
        // Try-with-resources closes the response, and with it the body, on every path out of the
        // block.
        try (Response response = client.newCall(new Request.Builder().url(info.getUrl()).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Log.w("FileFetcher", "download failed, http " + response.code());
                listener.onError(DownloadCallback.ERROR_DOWNLOAD, 0, 0);
                return;
            }
            // OkHttp gives -1 when the server sends no length, and that -1 is passed on as the
            // total.
            total = (int) body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    already += count;
                    // Progress comes after each read; a 20000-byte body read in full chunks
                    // reports 8192, 16384 and then 20000.
                    listener.onProgress(already, total);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w("FileFetcher", "download failed: " + e);
            listener.onError(DownloadCallback.ERROR_DOWNLOAD, already, total);
            return;
        }
        // Runs only after both streams are closed, so the file is fully written when the callback
        // sees it.
        listener.onComplete(file);
    }
}
