package com.velravik.video.device.lowpower;

import com.elneren.tools.CommonUtil;
import com.velravik.sdk.device.media.LiveStream;
import com.velravik.sdk.platform.constant.device.SuspendLevel;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets a battery camera sleep again: the live stream the app keeps open for it is closed, so it
 * sends no more frames.
 */
public class SuspendManager {
	private static final Map<String, LiveStream> streams = new HashMap<String, LiveStream>();

	public static synchronized void watch(String deviceId, LiveStream stream) {
		streams.put(deviceId, stream);
	}

	public static synchronized void suspend(Device device, SuspendLevel level) {
		LiveStream stream = streams.remove(device.getDeviceId());
		CommonUtil.Log(1, "suspend " + device.getDeviceId() + " " + level + " open:" + (stream != null));
		if (stream != null) {
			stream.close();
		}
	}
}
