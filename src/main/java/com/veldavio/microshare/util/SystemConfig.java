package com.veldavio.microshare.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldavio.microshare.MicroShareApplication;

/**
 * The user's app settings: the chosen area and server, and the push switch.
 */
public class SystemConfig {
	private static SystemConfig instance;
	private final SharedPreferences sp;

	private SystemConfig(Context context) {
		sp = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
	}

	public static synchronized SystemConfig getInstance() {
		if (instance == null) {
			instance = new SystemConfig(MicroShareApplication.mContext);
		}
		return instance;
	}

	public void setChoosedArea(boolean choosed) {
		sp.edit().putBoolean("choosedArea", choosed).commit();
	}

	public void setServerDomain(String domain) {
		sp.edit().putString("serverDomain", domain).commit();
	}

	public void setArea(String area) {
		sp.edit().putString("area", area).commit();
	}

	public boolean isPushOpened() {
		return sp.getBoolean("pushSwitch", false);
	}

	public void setPushSwitch(boolean open) {
		sp.edit().putBoolean("pushSwitch", open).commit();
	}
}
