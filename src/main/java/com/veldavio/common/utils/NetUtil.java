package com.veldavio.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.veldavio.microshare.base.constant.Constant;

public class NetUtil {

	/**
	 * The active connection as one of Constant.NETTYPE_*: NONE when there is none, WIFI, or by
	 * mobile subtype 2G/3G/4G (LTE and newer count as 4G, unknown mobile as 3G).
	 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return Constant.NETTYPE_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return Constant.NETTYPE_WIFI;
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return Constant.NETTYPE_2G;
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_IWLAN:
			case 20: // NETWORK_TYPE_NR
				return Constant.NETTYPE_4G;
			default:
				return Constant.NETTYPE_3G;
		}
	}
}
