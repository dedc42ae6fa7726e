// Stand-in for the vendor firmware-upgrade library (com.velravik.firmupgrade), which cannot be had: it works over SimCloud.
package com.velravik.firmupgrade.entity;

public class FirmwaveInfo {
	private final String romVersion;

	public FirmwaveInfo(String romVersion) {
		this.romVersion = romVersion;
	}

	public String getRomVersion() {
		return romVersion;
	}
}
