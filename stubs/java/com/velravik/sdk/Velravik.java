// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk;

import com.velravik.sdk.device.DeviceSdk;
import com.velravik.sdk.platform.PlatformSdk;
import com.velravik.sdk.sim.SimCloud;

public class Velravik {
	private static final Velravik INSTANCE = new Velravik();
	private final DeviceSdk deviceSdk = new DeviceSdk();
	private final PlatformSdk platformSdk = new PlatformSdk();

	public static Velravik get() {
		return INSTANCE;
	}

	/** Starts the SDK: loads the cloud state kept in the builder context's private storage. */
	public void install(SdkBuilder builder) {
		SimCloud.install(builder.context, builder.enterpriseCode);
	}

	public DeviceSdk getDeviceSdk() {
		return deviceSdk;
	}

	public PlatformSdk getPlatformSdk() {
		return platformSdk;
	}
}
