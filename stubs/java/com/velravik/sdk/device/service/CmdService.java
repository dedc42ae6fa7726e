// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.device.service;

import com.velravik.sdk.device.entity.CmdDeviceInfo;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.sim.SimCloud;

import rx.Observable;

public class CmdService {
	/**
	 * Sends CGI text (plus raw bytes for send_data) to the camera when subscribed. Emits the
	 * transport answer, or an error when the camera is unknown or offline; the camera's JSON reply
	 * comes later through the extend-data dispatcher.
	 */
	public Observable<BaseCmdResponse> sendExtendData(final CmdDeviceInfo info, final SendExtendDataRequest request) {
		return Observable.fromCallable(() -> SimCloud.get().command(info.getDeviceId(), request.getData()));
	}
}
