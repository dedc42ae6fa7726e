// Stand-in for the Xiaomi push client, which cannot be had: it keeps the registration in the
// app's private preferences instead of registering with a push server.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
	static final String PREFS = "mipush_standin";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Registers the app id/key and gets a registration id (kept when the same app id registers again). */
	public static void registerPush(Context context, String appId, String appKey) {
		SharedPreferences p = prefs(context);
		if (!appId.equals(p.getString("appId", null)) || p.getString("regId", null) == null) {
			p.edit().putString("appId", appId).putString("appKey", appKey)
					.putString("regId", UUID.randomUUID().toString()).apply();
		}
	}

	/** The registration id, or null when not registered. */
	public static String getRegId(Context context) {
		return prefs(context).getString("regId", null);
	}

	public static void unregisterPush(Context context) {
		prefs(context).edit().clear().apply();
	}
}
