// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk;

/** An error answered by the stand-in cloud; its message is user-readable. */
public class SdkException extends RuntimeException {
	public SdkException(String message) {
		super(message);
	}
}
