// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.utils.device;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sim.SimCamera;
import com.velravik.sdk.sim.SimCloud;

public class DeviceFeatureHelper {
	/** True for battery cameras, which are put to sleep when the live view closes. */
	public static boolean isSuspend(Device device) {
		SimCamera cam = SimCloud.camera(device.getDeviceId());
		return cam != null && cam.isBattery();
	}
}
