/*
 * Reports whether a package is installed. getPackageStates asks PackageManager for the package's
 * info and returns INSTALLED when that succeeds, or NOT_INSTALLED when the name is unknown.
 */
package com.huawei.hms.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageManagerHelper {
    public enum PackageStates {
        INSTALLED, NOT_INSTALLED
    }

    private final PackageManager packageManager;

    public PackageManagerHelper(Context context) {
        this.packageManager = context.getPackageManager();
    }

    public PackageStates getPackageStates(String packageName) {
        try {
            // Flags 0 asks for the basic info only; the returned value is not used, since only
            // whether the lookup throws matters.
            packageManager.getPackageInfo(packageName, 0);
            return PackageStates.INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return PackageStates.NOT_INSTALLED;
        }
    }
}
