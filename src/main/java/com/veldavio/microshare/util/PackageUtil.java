/*
 * Reads this app's versionCode from the PackageManager, returning 0 when the lookup throws.
 */
package com.veldavio.microshare.util;

import android.content.Context;

/**
 * The installed app's version code.
 */
public class PackageUtil {
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
