/*
 * One action: delete a device, given its id and core code.
 */
package com.velravik.video.setting.presenter;

public interface SettingPresenter {
	void deleteDevice(String deviceId, String coreCode);
}
