package com.huawei.hms.update.provider;

import android.content.Context;

import java.io.File;

public final class UpdateProvider {
    private UpdateProvider() {
    }

    /** The update file in the app's external cache folder, or null when that folder cannot be had. */
    public static File getLocalFile(Context context, String fileName) {
        File dir = context.getExternalCacheDir();
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        return new File(dir, fileName);
    }
}
