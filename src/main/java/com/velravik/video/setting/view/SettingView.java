/*
 * Callbacks for the setting screen: device facts, firmware information, and deletion progress and
 * result. SettingPresenterImpl calls only the loading and deletion ones.
 */
package com.velravik.video.setting.view;

import com.velravik.firmupgrade.entity.DevFirmwaveInfo;

public interface SettingView {
	void onGetProductType(String p2pId);

	void onGetOwner(String ownerAccount);

	void onGetDeviceId(String deviceId, String locationId);

	void onGetProducer(String producer);

	void onDeviceDeleted();

	void onDeviceDeletedFail();

	void onLoading();

	void onLoadFinish();

	void onGetDeviceFirmwaveVersion(String deviceId, String version, boolean param);

	void onGetUpdateFirmwaveInfo(String deviceId, String device_upgrade_result, String strVerion);

	void onFirmwaveInfo(DevFirmwaveInfo wifiFirmwaveInfo, DevFirmwaveInfo _4gFirmwaveInfo);
}
