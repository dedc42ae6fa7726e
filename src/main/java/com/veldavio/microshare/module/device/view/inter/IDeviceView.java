/*
 * Results a device presenter reports to its screen: device lists, deletes, adds or updates, QR
 * code fetches, binds, and new firmware grouped under a string key. Each boolean-taking method
 * pairs its success flag with a message, code or URL.
 */
package com.veldavio.microshare.module.device.view.inter;

import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.module.device.model.entity.Firmware;

import java.util.List;
import java.util.Map;

public interface IDeviceView {
	void loadDevices(List<Device> devices, boolean requestSuccess);

	void afterDeleteDevice(boolean isSuccess, String errorMsg);

	void afterAddOrUpdateDevice(boolean isSuccess, String errorMsg);

	void afterGetDeviceQRCode(boolean isSuccess, String qrcodeUrl);

	void afterBindDevice(boolean isSuccess, String errorCode);

	void afterGetNewFirmware(Map<String, List<Firmware>> firmwareMap);
}
