/*
 * Holds a download's URL, fixed at construction.
 */
package com.huawei.hms.update.download.api;

public class DownloadInfo {
    private final String url;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
