package com.veldavio.microshare.module.device.model.entity;

/**
 * A row of the messages tab: the system messages or one camera.
 */
public class MsgMode {
	private String devName;
	private String devId;

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}
}
