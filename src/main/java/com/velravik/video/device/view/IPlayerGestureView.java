package com.velravik.video.device.view;

/**
 * Taps on the player view.
 */
public interface IPlayerGestureView {
	void onSingleClick(String id);

	void onDoubleClick();
}
