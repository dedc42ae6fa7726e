package com.velravik.video;

import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.elneren.tools.CommonUtil;
import com.velravik.player.listener.MediaState;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.device.presenter.impl.VideoPresenter;

/**
 * Base of the live view: the device played, its VideoPresenter and the state callbacks the
 * presenter reports on the main thread. The presenter's stream is closed with the screen.
 */
public class BaseVideoActivity extends AppCompatActivity {
	protected String device_id;
	protected Device device;
	protected VideoPresenter videoPresenter;
	protected boolean isPlaying;

	public DisplayMetrics getDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public void showVideoState(String deviceId, MediaState state) {
		CommonUtil.Log(1, "video " + deviceId + " " + state);
	}

	public void showAudioState(MediaState state) {
		CommonUtil.Log(1, "audio " + device_id + " " + state);
	}

	public void showTalkState(MediaState state) {
		CommonUtil.Log(1, "talk " + device_id + " " + state);
	}

	@Override
	protected void onDestroy() {
		if (videoPresenter != null) {
			videoPresenter.stopVideo(true);
		}
		super.onDestroy();
	}
}
