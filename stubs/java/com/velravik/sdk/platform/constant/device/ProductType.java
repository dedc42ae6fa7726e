// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.platform.constant.device;

public enum ProductType { IPC, HUB, VISUAL_GARAGE_DOOR, DOORBELL }
