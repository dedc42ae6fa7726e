package com.veldavio.microshare.module.device.util;

import android.content.Context;

import com.elneren.tools.CommonUtil;

/**
 * Keeps serializable objects (the saved device lists, under the account name) in the app's settings.
 */
public class SharedPreferenceUtil {
	private static final String PREFIX = "bean_";

	public static void putBean(Context context, String key, Object bean) {
		CommonUtil.setObjectToShare(context, bean, PREFIX + key);
	}

	public static Object getBean(Context context, String key) {
		return CommonUtil.getObjectFromShare(context, PREFIX + key);
	}
}
