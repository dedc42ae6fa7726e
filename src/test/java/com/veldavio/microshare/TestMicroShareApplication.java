package com.veldavio.microshare;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's stand-in for the application: Fresco's native loader cannot load Android
 * libraries on a JVM, so it runs in test mode; everything else in onCreate runs as written.
 */
public class TestMicroShareApplication extends MicroShareApplication {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
