/*
 * Header of a queued chunk; length limits how many bytes AudioPlayer plays.
 */
package com.elneren.tools;

public class CustomBufferHead {
	public int startcode;
	public int length;
}
