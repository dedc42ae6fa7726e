package com.veldavio.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.veldavio.common.entity.AppVersionInfo;

/**
 * Sends the user to the app's page in the store when a newer version exists.
 */
public class VersionHelper {
	private static VersionHelper instance;
	private final Context context;

	private VersionHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized VersionHelper getInstance(Context context) {
		if (instance == null) {
			instance = new VersionHelper(context);
		}
		return instance;
	}

	/**
	 * Opens market://details?id=<package> for the newer version in info. force is accepted for
	 * the callers; the store page opens in either case.
	 */
	public void showVersionUpdate(Activity activity, AppVersionInfo info, boolean force) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("VersionHelper", "no store app for version " + (info == null ? null : info.getApkVersion()));
		}
	}
}
