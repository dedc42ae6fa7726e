package com.veldavio.microshare.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;

/**
 * The user's app settings: the chosen area and server, the push switch, the cameras' login, and
 * where the version file is fetched from.
 */
public class SystemConfig {
	private static final SystemConfig INSTANCE = new SystemConfig();

	public static SystemConfig getInstance() {
		return INSTANCE;
	}

	private SharedPreferences sp() {
		return MicroShareApplication.mContext.getSharedPreferences("system_config", Context.MODE_PRIVATE);
	}

	public void setChoosedArea(boolean choosed) {
		sp().edit().putBoolean("choosedArea", choosed).commit();
	}

	public void setServerDomain(String domain) {
		sp().edit().putString("serverDomain", domain).commit();
	}

	public void setArea(String area) {
		sp().edit().putString("area", area).commit();
	}

	public boolean isPushOpened() {
		return sp().getBoolean("pushSwitch", false);
	}

	public void setPushSwitch(boolean open) {
		sp().edit().putBoolean("pushSwitch", open).commit();
	}

	/** The login ("user=..&pwd=..") that each command to a camera carries; the "deviceLogin" setting changes it. */
	public String getDeviceLogin() {
		return sp().getString("deviceLogin", MicroShareApplication.mContext.getString(R.string.device_login));
	}

	/** Where the app's version file is fetched from; the "updateUrl" setting points it elsewhere. */
	public String getUpdateUrl() {
		return sp().getString("updateUrl", MicroShareApplication.mContext.getString(R.string.update_url));
	}
}
