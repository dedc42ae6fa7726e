package com.velravik.video.device.constant;

/**
 * What kind of stream the live view plays, chosen from the device's product types.
 */
public enum VideoDataType {
	ONLINE_IPC, IPC_HUB, GARAGE, DOORBELL
}
