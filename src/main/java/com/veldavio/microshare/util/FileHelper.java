package com.veldavio.microshare.util;

import android.os.Environment;

/** Minimal placeholder; the integrator's FileHelper replaces it. Paths are set at app start. */
public class FileHelper {
	public static String APP_DIR_HEAD;
	public static String VIDEO_PATH;
	public static String IMAGE_PATH;
	public static String DATABASE_PATH;
	public static String CACHE_PATH;
	public static String HEAD_PATH;
	public static String LOG_PATH;

	public static boolean isSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
