package com.veldavio.microshare.module.device.util;

/** Pan/tilt turning of a device; screens listen to its states. */
public class DeviceTurnController {

	public interface DeviceTurnStateListener {
		void onBeforeTurn(int turnType);

		void onTurning(int turnType);

		void onStopTurn(int turnType);
	}
}
