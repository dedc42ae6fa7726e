/*
 * Collects static helpers used across the app. Logging goes through Log with one tag. The
 * preference helpers all use share(), which opens one private SharedPreferences file. Per-device
 * product values use keys made of a ContentCommon prefix plus the device id, and objects are
 * stored as Base64 of their Java serialization. The other helpers query the system: granted
 * permissions, the window theme, network state, the maker, a short vibration and a P2P connect to
 * the default access-point camera.
 */
package com.elneren.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;

import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.sdk.DeviceSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's helpers: logging, shared settings, per-device product info, permissions and the phone.
 */
public class CommonUtil {
	private static final String TAG = "SHIX";
	private static final String SHARE_NAME = "SHIX_COMMON_SHARE";
	private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	public static void Log(int level, String msg) {
		// Levels below Log.VERBOSE (2) are raised to DEBUG, so Log(1, ...) from pingAP prints as
		// debug, while Log(6, ...) prints as ERROR.
		Log.println(level < Log.VERBOSE ? Log.DEBUG : level, TAG, msg);
	}

	public static void Log1(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Log2 to Log6 all forward to Log with the same tag and level mapping and differ only by name.
	 */
	public static void Log2(int level, String msg) {
		Log(level, msg);
	}

	public static void Log3(int level, String msg) {
		Log(level, msg);
	}

	public static void Log4(int level, String msg) {
		Log(level, msg);
	}

	public static void Log5(int level, String msg) {
		Log(level, msg);
	}

	public static void Log6(int level, String msg) {
		Log(level, msg);
	}

	/**
	 * The first digit of the Android release ("9" gives 9, "15" gives 1).
	 */
	public static int getAndroidVersion() {
		try {
			return Integer.parseInt(Build.VERSION.RELEASE.substring(0, 1));
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean checkPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Asks for the permissions the app needs that are not granted yet.
	 */
	public static void checkPermissionAll(Activity activity) {
		// Only ungranted permissions are collected, so the system dialog asks for just those;
		// request code 1 comes back in the activity's permission result callback.
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (!checkPermission(activity, permission)) {
				missing.add(permission);
			}
		}
		// When every permission is already granted, no request is made at all.
		if (!missing.isEmpty()) {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
		}
	}

	public static boolean isTranslucentOrFloating(Activity activity) {
		// The result is true when the activity's theme sets either windowIsTranslucent or
		// windowIsFloating, and the TypedArray is recycled before returning.
		TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent,
				android.R.attr.windowIsFloating});
		boolean result = ta.getBoolean(0, false) || ta.getBoolean(1, false);
		ta.recycle();
		return result;
	}

	public static void fixOrientation(Activity activity) {
		try {
			// Reaches Activity's private mActivityInfo by reflection and resets its
			// screenOrientation to unspecified; any failure, such as the field not existing, is
			// logged at error level and otherwise ignored.
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		} catch (Exception e) {
			Log(6, "fixOrientation " + e);
		}
	}

	/**
	 * Every preference helper here reads and writes this one private file named SHARE_NAME.
	 */
	private static SharedPreferences share(Context context) {
		return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
	}

	public static int GetCommonShareIntValue(Context context, String key, int def) {
		return share(context).getInt(key, def);
	}

	public static String GetCommonShareStringValue(Context context, String key, String def) {
		return share(context).getString(key, def);
	}

	/**
	 * Stores intValue when strValue is null, else strValue.
	 */
	public static void SaveCommonShare(Context context, String key, String strValue, int intValue) {
		if (strValue == null) {
			// commit writes synchronously, so the value is stored by the time the call returns.
			share(context).edit().putInt(key, intValue).commit();
		} else {
			share(context).edit().putString(key, strValue).commit();
		}
	}

	public static void SaveCommonShareINT(Context context, String key, int value) {
		// Passing a null string makes SaveCommonShare take the int branch.
		SaveCommonShare(context, key, null, value);
	}

	public static void setObjectToShare(Context context, Object object, String key) {
		try {
			// The object, and everything it refers to, must be Serializable; otherwise the
			// exception is logged and nothing is stored under the key.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.close();
			// The serialized bytes are Base64 text because SharedPreferences holds strings, not
			// byte arrays.
			share(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			Log(6, "setObjectToShare " + e);
		}
	}

	public static Object getObjectFromShare(Context context, String key) {
		String value = share(context).getString(key, null);
		// Returns null both when nothing is stored under the key and, below, when decoding or
		// deserializing fails, for example on a corrupt value.
		if (value == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
			return ois.readObject();
		} catch (Exception e) {
			Log(6, "getObjectFromShare " + e);
			return null;
		}
	}

	public static int GetProductType(Context context, String id) {
		// Keys are the ContentCommon prefix plus the device id, so each device keeps its own
		// entry; 0 is returned when none was saved.
		return GetCommonShareIntValue(context, ContentCommon.SAVE_PRODUCT_TYPE + id, 0);
	}

	public static int GetProductMode(Context context, String id) {
		return GetCommonShareIntValue(context, ContentCommon.SAVE_PRODUCT_MODE + id, 0);
	}

	public static void SaveProductModeAndType(Context context, String id, int type, int mode) {
		// Both values go through one editor and are written by a single commit.
		share(context).edit().putInt(ContentCommon.SAVE_PRODUCT_TYPE + id, type)
				.putInt(ContentCommon.SAVE_PRODUCT_MODE + id, mode).commit();
	}

	public static String GetProductPwd(Context context, String id) {
		return GetCommonShareStringValue(context, ContentCommon.SAVE_PRODUCT_APCAMERAPWD + id, null);
	}

	public static void SaveProductPwd(Context context, String id, String pwd) {
		SaveCommonShare(context, ContentCommon.SAVE_PRODUCT_APCAMERAPWD + id, pwd, -1);
	}

	public static void Vibrate(Context context) {
		// Vibrates for 100 ms, and does nothing when the system returns no vibrator service.
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(100);
		}
	}

	public static boolean isFlyme() {
		// Matches "flyme" anywhere in the build display string, case-insensitively.
		return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
	}

	public static boolean isHW() {
		// Both maker checks compare Build.MANUFACTURER case-insensitively.
		return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isMIUI() {
		return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * Whether the phone has a connected network.
	 */
	public static boolean isInternetRight() {
		// Uses the application context held in MicroShareApplication.mContext, so callers pass no
		// context.
		ConnectivityManager cm = (ConnectivityManager) MicroShareApplication.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Whether the camera on the phone's access point answers: a short P2P login to the default AP
	 * id; a refused password still means it was reached.
	 */
	public static boolean pingAP() {
		DeviceSDK sdk = DeviceSDK.getInstance();
		// Each call opens a fresh handle and destroys it right after reading the connect status,
		// so no session remains open.
		long handle = sdk.createDevice(ContentCommon.AP_DEFAULT_P2PID, "admin", "");
		int status = sdk.connectDevice(handle);
		sdk.destroyDevice(handle);
		Log(1, "pingAP status:" + status);
		return status == DeviceSDK.STATUS_ONLINE || status == DeviceSDK.STATUS_WRONG_PWD;
	}
}
