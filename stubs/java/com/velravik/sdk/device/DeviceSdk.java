// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.device;

import com.velravik.sdk.device.callback.CallbackDispatcher;
import com.velravik.sdk.device.media.LiveStream;
import com.velravik.sdk.device.service.CmdService;

public class DeviceSdk {
	private final CmdService command = new CmdService();
	private final CallbackDispatcher dispatcher = new CallbackDispatcher();

	public CmdService command() {
		return command;
	}

	public CallbackDispatcher cbDispatcher() {
		return dispatcher;
	}

	/** A live stream of this camera; nothing runs until startVideo. Close it when done. */
	public LiveStream openLive(String deviceId, LiveStream.Listener listener) {
		return new LiveStream(deviceId, listener);
	}
}
