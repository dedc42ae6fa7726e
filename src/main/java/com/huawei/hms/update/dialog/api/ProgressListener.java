/*
 * Receives the download's byte counts so far and in total.
 */
package com.huawei.hms.update.dialog.api;

public interface ProgressListener {
    void updateProgress(int alreadyDownload, int totalSize);
}
