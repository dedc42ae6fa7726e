// Stand-in for the Huawei push agent, which cannot be had: it keeps a token and the two receive
// switches in the app's private preferences "hwpush_standin" (keys token, normalMsg, notifyMsg).
package com.huawei.android.pushagent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	static final String PREFS = "hwpush_standin";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Makes a token once and keeps it. */
	public static void requestToken(Context context) {
		if (prefs(context).getString("token", null) == null) {
			prefs(context).edit().putString("token", UUID.randomUUID().toString()).apply();
		}
	}

	public static void enableReceiveNormalMsg(Context context, boolean enable) {
		prefs(context).edit().putBoolean("normalMsg", enable).apply();
	}

	public static void enableReceiveNotifyMsg(Context context, boolean enable) {
		prefs(context).edit().putBoolean("notifyMsg", enable).apply();
	}
}
