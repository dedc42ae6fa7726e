// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.device.callback;

import com.velravik.sdk.device.callback.data.ExtendDataDispatcher;

public class CallbackDispatcher {
	private final ExtendDataDispatcher extend = new ExtendDataDispatcher();

	public ExtendDataDispatcher extendDispatcher() {
		return extend;
	}
}
