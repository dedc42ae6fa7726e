// Stand-in for the vendor firmware-upgrade library (com.velravik.firmupgrade), which cannot be had: it works over SimCloud.
package com.velravik.firmupgrade.checker;

import android.content.Context;

import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.sdk.SdkException;
import com.velravik.sdk.sim.SimCamera;
import com.velravik.sdk.sim.SimCloud;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class FirmwaveChecker {
	/** Each camera's running firmware against the newest one for its product model. */
	public static Observable<List<DevFirmwaveInfo>> checkFirmwave(Context context, String account, List<String> deviceIds,
			int upgradeType) {
		return Observable.fromCallable(() -> {
			List<DevFirmwaveInfo> list = new ArrayList<>();
			for (String id : deviceIds) {
				SimCamera cam = SimCloud.camera(id);
				if (cam == null) {
					throw new SdkException("Unknown device");
				}
				list.add(new DevFirmwaveInfo(id, cam.getFirmware(), SimCloud.get().latestFirmware(cam)));
			}
			return list;
		});
	}
}
