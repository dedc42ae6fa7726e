package com.veldavio.microshare.util;

import android.os.Environment;

/**
 * Where the app keeps its files on the phone's storage.
 */
public class FileHelper {
	public static String APP_DIR_HEAD = Environment.getExternalStorageDirectory().getPath() + "/MicroShare/";
	public static String VIDEO_PATH = APP_DIR_HEAD + "video/";
	public static String IMAGE_PATH = APP_DIR_HEAD + "image/";
	public static String DATABASE_PATH = APP_DIR_HEAD + "database/";
	public static String CACHE_PATH = APP_DIR_HEAD + "cache/";
	public static String HEAD_PATH = APP_DIR_HEAD + "head/";
	/** Crash logs sit in the app directory itself, which the application makes at start. */
	public static String LOG_PATH = APP_DIR_HEAD;

	public static boolean isSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
