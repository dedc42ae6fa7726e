// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the SDK settings from the manifest's application meta-data. */
public class MetaDataUtil {
	public static final String CORE_CODE = "VELRAVIK_ENTERPRISE_CODE";
	public static final String CLIENT_ID = "VELRAVIK_CLIENT_ID";
	public static final String API_TYPE = "VELRAVIK_API_TYPE";

	public static String getCoreCode(Context context) {
		return read(context, CORE_CODE);
	}

	public static String getClientId(Context context) {
		return read(context, CLIENT_ID);
	}

	public static String getApiType(Context context) {
		return read(context, API_TYPE);
	}

	private static String read(Context context, String key) {
		try {
			Bundle meta = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
