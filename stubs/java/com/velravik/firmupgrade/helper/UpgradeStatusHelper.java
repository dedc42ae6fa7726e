// Stand-in for the vendor firmware-upgrade library (com.velravik.firmupgrade), which cannot be had: it works over SimCloud.
package com.velravik.firmupgrade.helper;

import android.content.Context;

import com.velravik.sdk.sim.SimCamera;
import com.velravik.sdk.sim.SimCloud;

public class UpgradeStatusHelper {
	public static final int IDLE = 0, UPGRADING = 1;

	/** IDLE when no upgrade runs (or it has finished), UPGRADING while one runs. */
	public static int getUpgradeStatus(Context context, String deviceId) {
		SimCamera cam = SimCloud.camera(deviceId);
		return cam == null ? IDLE : cam.getUpgradeStatus();
	}
}
