/*
 * A serializable holder of two version strings with getters and setters; both are null until set.
 */
package com.veldavio.common.entity;

import java.io.Serializable;

/**
 * The newest versions named by the update file: {"result":{"apkVersion":..,"firmwareVersion":..}}.
 */
public class AppVersionInfo implements Serializable {
	private String apkVersion;
	private String firmwareVersion;

	public String getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
}
