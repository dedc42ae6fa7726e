// Stand-in for the vendor camera cloud SDK (com.velravik.sdk), which cannot be had: it runs in-process over SimCloud.
package com.velravik.sdk.device.media;

import com.velravik.player.listener.MediaState;
import com.velravik.sdk.sim.SimCamera;
import com.velravik.sdk.sim.SimCloud;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The live stream of one camera. While video runs it delivers a video frame every
 * FRAME_INTERVAL_MS (16 bytes, big-endian: int sequence, long timestamp ms, int live_res) and,
 * while audio is on, a PCM frame (8 kHz, 16-bit little-endian mono, AUDIO_FRAME_MS long) every
 * AUDIO_FRAME_MS. Every listener call is made on the stream's own background thread.
 */
public class LiveStream {
	public static final int FRAME_INTERVAL_MS = 100, AUDIO_FRAME_MS = 40, SAMPLE_RATE = 8000;
	private static final int FRAMES_PER_MINUTE = 60000 / FRAME_INTERVAL_MS;

	public interface Listener {
		/** STARTED, then RUNNING with the first frame; STOPPED; START_FAIL (camera offline); TIME_OUT (camera lost). */
		void onVideoState(String deviceId, MediaState state);

		/** RUNNING, STOPPED, or START_FAIL when video is not running. */
		void onAudioState(MediaState state);

		/** RUNNING, STOPPED, or START_FAIL when video is not running. */
		void onTalkState(MediaState state);

		void onVideoFrame(String deviceId, byte[] frame);

		void onAudioFrame(String deviceId, byte[] pcm);
	}

	private final String deviceId;
	private final Listener listener;
	private final ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> video, audio;
	private volatile boolean talking;
	private int seq;
	private double phase;

	public LiveStream(String deviceId, Listener listener) {
		this.deviceId = deviceId;
		this.listener = listener;
	}

	private void run(Runnable r) {
		if (!exec.isShutdown()) {
			exec.execute(r);
		}
	}

	private SimCamera camera() {
		return SimCloud.camera(deviceId);
	}

	public void startVideo() {
		run(() -> {
			if (video != null) {
				return;
			}
			SimCamera cam = camera();
			if (cam == null || !cam.isOnline()) {
				listener.onVideoState(deviceId, MediaState.START_FAIL);
				return;
			}
			listener.onVideoState(deviceId, MediaState.STARTED);
			seq = 0;
			video = exec.scheduleAtFixedRate(this::videoFrame, 0, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
		});
	}

	private void videoFrame() {
		SimCamera cam = camera();
		if (cam == null || !cam.isOnline()) {
			endVideo(MediaState.TIME_OUT);
			return;
		}
		if (seq == 0) {
			listener.onVideoState(deviceId, MediaState.RUNNING);
		}
		if (seq % FRAMES_PER_MINUTE == 0) {
			SimCloud.get().pushBattery(cam, seq > 0);
		}
		byte[] frame = ByteBuffer.allocate(16).putInt(seq++).putLong(System.currentTimeMillis())
				.putInt(cam.getInt("live_res")).array();
		listener.onVideoFrame(deviceId, frame);
	}

	public void stopVideo() {
		run(() -> endVideo(MediaState.STOPPED));
	}

	private void endVideo(MediaState state) {
		if (video == null) {
			return;
		}
		video.cancel(false);
		video = null;
		if (audio != null) {
			audio.cancel(false);
			audio = null;
			listener.onAudioState(MediaState.STOPPED);
		}
		if (talking) {
			talking = false;
			listener.onTalkState(MediaState.STOPPED);
		}
		listener.onVideoState(deviceId, state);
	}

	public void startAudio() {
		run(() -> {
			if (video == null) {
				listener.onAudioState(MediaState.START_FAIL);
			} else if (audio == null) {
				audio = exec.scheduleAtFixedRate(this::audioFrame, 0, AUDIO_FRAME_MS, TimeUnit.MILLISECONDS);
				listener.onAudioState(MediaState.RUNNING);
			}
		});
	}

	/** A 440 Hz tone, continuous from frame to frame. */
	private void audioFrame() {
		int samples = SAMPLE_RATE * AUDIO_FRAME_MS / 1000;
		ByteBuffer pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < samples; i++) {
			pcm.putShort((short) (8000 * Math.sin(phase)));
			phase += 2 * Math.PI * 440 / SAMPLE_RATE;
		}
		listener.onAudioFrame(deviceId, pcm.array());
	}

	public void stopAudio() {
		run(() -> {
			if (audio != null) {
				audio.cancel(false);
				audio = null;
				listener.onAudioState(MediaState.STOPPED);
			}
		});
	}

	public void startTalk() {
		run(() -> {
			talking = video != null;
			listener.onTalkState(talking ? MediaState.RUNNING : MediaState.START_FAIL);
		});
	}

	/** Talk audio from the phone (PCM 8 kHz 16-bit mono); the camera counts it while talk is on. */
	public void sendTalkData(byte[] pcm, int len) {
		SimCamera cam = camera();
		if (talking && cam != null) {
			cam.receiveTalk(len);
		}
	}

	public void stopTalk() {
		run(() -> {
			if (talking) {
				talking = false;
				listener.onTalkState(MediaState.STOPPED);
			}
		});
	}

	public boolean isTalking() {
		return talking;
	}

	/** Stops everything and ends the stream's thread; the stream cannot be used again. */
	public void close() {
		stopVideo();
		exec.shutdown();
	}
}
