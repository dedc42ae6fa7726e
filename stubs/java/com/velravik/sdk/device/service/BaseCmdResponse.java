// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.device.service;

/** Transport answer to a device command: code 0 means the camera took it; message "0" likewise. */
public class BaseCmdResponse {
	private final int code;
	private final String message;

	public BaseCmdResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
