// Stand-in for the vendor firmware-upgrade library (com.velravik.firmupgrade), which cannot be had: it works over SimCloud.
package com.velravik.firmupgrade.upgrader;

import android.content.Context;

import com.velravik.sdk.SdkException;
import com.velravik.sdk.sim.SimCamera;
import com.velravik.sdk.sim.SimCloud;

import rx.Observable;
import rx.subjects.ReplaySubject;

public class FirmwaveUpgrader {
	/** Starts the upgrade at once; the result reports progress in percent and completes when done. */
	public static Observable<Integer> upgrade(Context context, String account, String deviceId, int upgradeType) {
		ReplaySubject<Integer> progress = ReplaySubject.create();
		SimCamera cam = SimCloud.camera(deviceId);
		if (cam == null) {
			progress.onError(new SdkException("Unknown device"));
		} else {
			SimCloud.get().upgrade(cam, progress);
		}
		return progress;
	}
}
