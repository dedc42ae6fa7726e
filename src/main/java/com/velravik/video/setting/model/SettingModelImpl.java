package com.velravik.video.setting.model;

import com.velravik.sdk.Velravik;

import rx.Observable;

public class SettingModelImpl {
	/** Removes the device from the signed-in account in the cloud. */
	public Observable<Boolean> deleteDevice(String deviceId, String coreCode) {
		return Velravik.get().getPlatformSdk().deleteDevice(deviceId, coreCode);
	}
}
