package com.veldavio.microshare.util;

import android.util.Log;

import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.sdk.DeviceSDK;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens and closes the DeviceSDK sessions of AP devices: one session per device id, whose handle
 * becomes the device's userId.
 */
public class DeviceManager {
	private static final String TAG = "DeviceManager";
	private static DeviceManager instance;
	private final Map<String, Long> sessions = new ConcurrentHashMap<>();

	public static synchronized DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	/** Opens a session with the device's user and password, replacing an older one. */
	public void CreateAPDevice(Device device) {
		Long old = sessions.remove(device.getDeviceId());
		if (old != null) {
			DeviceSDK.getInstance().destroyDevice(old);
		}
		long userId = DeviceSDK.getInstance().createDevice(device.getDeviceId(), device.getDeviceMgrUser(),
				device.getDeviceMgrUserPwd());
		sessions.put(device.getDeviceId(), userId);
		device.setUserId(userId);
	}

	/** Logs the session in; the device keeps the status reached (STATUS_WRONG_PWD on a bad password). */
	public void reConnectAPDevice(Device device) {
		int status = DeviceSDK.getInstance().connectDevice(device.getUserId());
		device.setDeviceStatus(status);
		Log.d(TAG, "connect " + device.getDeviceId() + " status " + status);
	}

	public void closeDevice(long userId) {
		DeviceSDK.getInstance().destroyDevice(userId);
		sessions.values().remove(userId);
	}

	/** Restarts the camera; its sessions drop until reCreateAndConnectDevice. A missing device is left alone. */
	public void destoryDevice(Device device) {
		if (device == null) {
			return;
		}
		DeviceSDK.getInstance().setDeviceParam(device.getUserId(), DeviceSDK.PARAM_REBOOT, "{}");
	}

	/** Logs in again on the device's session (the same userId other screens hold), or a new one. */
	public void reCreateAndConnectDevice(Device device) {
		if (device == null) {
			return;
		}
		Long userId = sessions.get(device.getDeviceId());
		if (userId == null) {
			CreateAPDevice(device);
		} else {
			device.setUserId(userId);
		}
		reConnectAPDevice(device);
	}
}
