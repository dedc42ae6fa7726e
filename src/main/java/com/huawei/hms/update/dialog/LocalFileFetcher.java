/*
 * A Runnable that prepares the local target file and then starts the download fetch. It first
 * requires external storage to be mounted. It then stores the file returned by UpdateProvider in
 * the owner's localFile field. Finally it passes info, that file and a listener wrapping the
 * callback to the owner's fetcher. If storage is unmounted or no file is returned, it reports
 * error 202 with zero progress and does not fetch.
 */
package com.huawei.hms.update.dialog;

import android.os.Environment;

import com.huawei.hms.update.UpdateConstants;
import com.huawei.hms.update.download.api.DownloadCallback;
import com.huawei.hms.update.download.api.DownloadInfo;
import com.huawei.hms.update.provider.UpdateProvider;

/**
 * 本地文件FileFetcher
 *
 */
class LocalFileFetcher implements Runnable {
    final UpdateDownloader owner;

    final DownloadCallback callback;

    final DownloadInfo info;

    LocalFileFetcher(UpdateDownloader owner, DownloadCallback callback, DownloadInfo info) {
        this.owner = owner;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Returns early so that no file lookup happens without mounted storage.
            this.callback.onError(202, 0, 0);
            return;
        }
        this.owner.localFile = UpdateProvider.getLocalFile(this.owner.context, UpdateConstants.LOCAL_FILE_NAME);
        if (this.owner.localFile == null) {
            this.callback.onError(202, 0, 0);
        } else {
            owner.fetcher.fetch(this.info, this.owner.localFile, UpdateDownloader.createListener(this.callback));
        }
    }
}
