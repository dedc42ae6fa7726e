/*
 * One queued audio chunk; AudioPlayer plays at most head.length of data.
 */
package com.elneren.tools;

public class CustomBufferData {
	public CustomBufferHead head;
	public byte[] data;
}
