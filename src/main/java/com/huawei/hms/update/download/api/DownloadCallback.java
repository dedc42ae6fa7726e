package com.huawei.hms.update.download.api;

import java.io.File;

public interface DownloadCallback {
    /** Code passed to onError when the download itself fails. */
    int ERROR_DOWNLOAD = 201;

    void onProgress(int alreadyDownload, int totalSize);

    void onComplete(File file);

    void onError(int code, int alreadyDownload, int totalSize);
}
