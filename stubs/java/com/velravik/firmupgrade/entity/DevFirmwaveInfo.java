// Stand-in for the vendor firmware-upgrade library (com.velravik.firmupgrade), which cannot be had: it works over SimCloud.
package com.velravik.firmupgrade.entity;

public class DevFirmwaveInfo {
	private final String deviceId;
	private final FirmwaveInfo current;
	private final FirmwaveInfo newest;

	public DevFirmwaveInfo(String deviceId, String current, String newest) {
		this.deviceId = deviceId;
		this.current = new FirmwaveInfo(current);
		this.newest = new FirmwaveInfo(newest);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public FirmwaveInfo getCurrentFirmwaveInfo() {
		return current;
	}

	public FirmwaveInfo getNewestFirmwaveInfo() {
		return newest;
	}

	/** True when the newest version is higher, comparing the numbers in "V3.1.0" part by part. */
	public boolean isNeedUpgrade() {
		String[] a = current.getRomVersion().replaceAll("[^0-9.]", "").split("\\.");
		String[] b = newest.getRomVersion().replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return y > x;
			}
		}
		return false;
	}
}
