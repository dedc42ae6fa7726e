// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.device.callback.data;

import com.velravik.sdk.device.constant.MsgType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each camera's replies to the callbacks registered for its device id. */
public class ExtendDataDispatcher {
	private final Map<String, List<OnExtendDataCallback>> callbacks = new ConcurrentHashMap<>();

	public void register(String deviceId, OnExtendDataCallback callback) {
		List<OnExtendDataCallback> list = callbacks.get(deviceId);
		if (list == null) {
			list = new CopyOnWriteArrayList<>();
			callbacks.put(deviceId, list);
		}
		if (!list.contains(callback)) {
			list.add(callback);
		}
	}

	public void unregister(String deviceId, OnExtendDataCallback callback) {
		List<OnExtendDataCallback> list = callbacks.get(deviceId);
		if (list != null) {
			list.remove(callback);
		}
	}

	public void dispatch(String deviceId, MsgType type, byte[] data) {
		List<OnExtendDataCallback> list = callbacks.get(deviceId);
		if (list != null) {
			for (OnExtendDataCallback cb : list) {
				cb.onRecieve(deviceId, type, data);
			}
		}
	}
}
