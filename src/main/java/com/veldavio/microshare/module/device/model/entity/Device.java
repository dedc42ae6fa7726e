/*
 * Holds one camera's session handle, identity, login credentials, access-point name, status and
 * type as a Serializable bean, so it can be carried in Intent extras. Its only logic is three
 * checks: a type test against TYPE_BAT_AP, an empty-password test, and a weak-password test that
 * defers to ValidateUtil's letter and digit checks.
 */
package com.veldavio.microshare.module.device.model.entity;

import com.veldavio.microshare.util.ValidateUtil;

import java.io.Serializable;

/**
 * A camera reached through DeviceSDK. userId is the SDK session handle that DeviceManager gives
 * it; it travels with the device in Intent extras.
 */
public class Device implements Serializable {
	/**
	 * Fixed at 1, so a serialized copy stays readable as long as the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/** The battery camera on its own access point. */
	public static final int TYPE_BAT_AP = 39;

	private long userId;
	private String deviceId;
	private String deviceName;
	private String deviceMgrUser;
	private String deviceMgrUserPwd;
	private String deviceAPName;
	private int deviceStatus;
	private int deviceType;
	private int isAddOrEditeOrUpdate;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceMgrUser() {
		return deviceMgrUser;
	}

	public void setDeviceMgrUser(String deviceMgrUser) {
		this.deviceMgrUser = deviceMgrUser;
	}

	public String getDeviceMgrUserPwd() {
		return deviceMgrUserPwd;
	}

	public void setDeviceMgrUserPwd(String deviceMgrUserPwd) {
		this.deviceMgrUserPwd = deviceMgrUserPwd;
	}

	public String getDeviceAPName() {
		return deviceAPName;
	}

	public void setDeviceAPName(String deviceAPName) {
		this.deviceAPName = deviceAPName;
	}

	public int getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(int deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setIsAddOrEditeOrUpdate(int isAddOrEditeOrUpdate) {
		this.isAddOrEditeOrUpdate = isAddOrEditeOrUpdate;
	}

	public boolean isBatDevice() {
		// Only type 39 matches; every other type returns false, including the default 0 of a bean
		// whose type was never set.
		return deviceType == TYPE_BAT_AP;
	}

	public boolean isEmptyPassword() {
		// Null and "" both count as empty, so a device whose password was never set also reads as
		// empty.
		return deviceMgrUserPwd == null || deviceMgrUserPwd.length() == 0;
	}

	/** Letters only or digits only, the rule UserSettingActivity refuses. */
	public boolean isWeakPassword() {
		// Both checks get the raw field, null included; the short-circuit OR runs the digit check
		// only when the letter check returns false.
		return ValidateUtil.isChar(deviceMgrUserPwd) || ValidateUtil.isNumeric(deviceMgrUserPwd);
	}
}
