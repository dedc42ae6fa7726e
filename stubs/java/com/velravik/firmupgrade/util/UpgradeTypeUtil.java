// Stand-in for the vendor firmware-upgrade library (com.velravik.firmupgrade), which cannot be had: it works over SimCloud.
package com.velravik.firmupgrade.util;

import com.velravik.sdk.sim.SimCamera;
import com.velravik.sdk.sim.SimCloud;

public class UpgradeTypeUtil {
	public static final int WIFI = 0, CELLULAR = 1;

	/** CELLULAR for 4G cameras, WIFI for the others. */
	public static int getUpgradeType(String deviceId) {
		SimCamera cam = SimCloud.camera(deviceId);
		return cam != null && cam.is4G() ? CELLULAR : WIFI;
	}
}
