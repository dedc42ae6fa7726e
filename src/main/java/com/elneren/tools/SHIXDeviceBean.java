/*
 * Wraps one device-list entry. It holds a cloud-platform Device, a microshare-module Device and
 * the type code given at construction. Three boolean flags can be changed afterwards through
 * setters. The device objects are exposed only through getters and are never replaced.
 */
package com.elneren.tools;

import com.velravik.sdk.platform.entity.device.Device;

/**
 * An entry of the device list: a cloud device (type 1) or an AP device (type 10).
 */
public class SHIXDeviceBean {
	private Device dnDevice;
	private com.veldavio.microshare.module.device.model.entity.Device oldDevice;
	private int type;
	private boolean sendHeat;
	private boolean sendPush;
	private boolean sendPush1;

	public SHIXDeviceBean(Device dnDevice, com.veldavio.microshare.module.device.model.entity.Device oldDevice, int type) {
		this.dnDevice = dnDevice;
		this.oldDevice = oldDevice;
		this.type = type;
	}

	public Device getDnDevice() {
		return dnDevice;
	}

	public com.veldavio.microshare.module.device.model.entity.Device getOldDevice() {
		return oldDevice;
	}

	public void setSendHeat(boolean sendHeat) {
		this.sendHeat = sendHeat;
	}

	public void setSendPush(boolean sendPush) {
		this.sendPush = sendPush;
	}

	public void setSendPush1(boolean sendPush1) {
		this.sendPush1 = sendPush1;
	}
}
