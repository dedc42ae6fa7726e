package com.veldavio.microshare.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elneren.tools.AudioPlayer;
import com.elneren.tools.CustomAudioRecorder;
import com.elneren.tools.CustomBuffer;
import com.elneren.tools.CustomBufferData;
import com.elneren.tools.CustomBufferHead;
import com.veldavio.microshare.base.constant.Constant;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.util.media.GLRender;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Live view of one AP device over its DeviceSDK session (the device's userId): video into a
 * GLRender, listen, talk, recording of the frames that arrive, and snapshots of the last frame.
 */
public class DeviceHelper {
	private static final String TAG = "DeviceHelper";

	public interface PlayStatusListener {
		/** The first video frame arrived after playVideo. */
		void onStartPlay();

		void onPlayRecordPosChanged(int playPos);
	}

	/** Set true when a video frame arrives; the live screen reads and clears it. */
	public volatile boolean isHaveVideoDate;

	private final Device device;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Object recordLock = new Object();
	private PlayStatusListener playStatusListener;
	private DeviceSDK.PlayRecordCallback playRecordCallback;
	private DeviceSDK.DeviceStatusCallback deviceStatusCallback;
	private volatile GLRender render;
	private volatile boolean playingVideo;
	private volatile boolean started;
	private int resolution = Constant.RESOLUTION_NORMAL;
	private byte[] lastFrame;
	private int lastWidth;
	private DataOutputStream recordOut;
	private File recordFile;
	private int recordFrames;
	private volatile CustomBuffer audioBuffer;
	private AudioPlayer audioPlayer;
	private CustomAudioRecorder recorder;

	public DeviceHelper(Context context, Device device) {
		this.device = device;
	}

	public void setPlayStatusListener(PlayStatusListener listener) {
		playStatusListener = listener;
	}

	public void setPlayRecordCallback(DeviceSDK.PlayRecordCallback callback) {
		playRecordCallback = callback;
	}

	public void setDeviceStatusCallback(DeviceSDK.DeviceStatusCallback callback) {
		deviceStatusCallback = callback;
		DeviceSDK.getInstance().addStreamCallback(stream);
	}

	public void playVideo(GLRender render) {
		this.render = render;
		started = false;
		DeviceSDK.getInstance().addStreamCallback(stream);
		playingVideo = DeviceSDK.getInstance().startLiveStream(device.getUserId(), resolution) >= 0;
	}

	public void stopPlayVideo() {
		if (playingVideo) {
			playingVideo = false;
			DeviceSDK.getInstance().stopLiveStream(device.getUserId());
		}
	}

	public boolean isPlayingVideo() {
		return playingVideo;
	}

	/** This helper plays no recordings from the camera's card. */
	public boolean isPlayingRecord() {
		return false;
	}

	/** Constant.RESOLUTION_HD (0) or RESOLUTION_NORMAL (2). */
	public void toggleVideoResolution(int resolution) {
		this.resolution = resolution;
		if (playingVideo) {
			DeviceSDK.getInstance().setVideoResolution(device.getUserId(), resolution);
		}
	}

	public void startPlayAudio() {
		if (audioBuffer != null) {
			return;
		}
		DeviceSDK.getInstance().addStreamCallback(stream);
		CustomBuffer buffer = new CustomBuffer();
		audioPlayer = new AudioPlayer(buffer);
		audioPlayer.AudioPlayStart();
		audioBuffer = buffer;
		if (DeviceSDK.getInstance().startAudio(device.getUserId()) < 0) {
			stopPlayAudio();
		}
	}

	public void stopPlayAudio() {
		if (audioBuffer == null) {
			return;
		}
		audioBuffer = null;
		DeviceSDK.getInstance().stopAudio(device.getUserId());
		audioPlayer.AudioPlayStop();
		audioPlayer = null;
	}

	public boolean isAudioOn() {
		return audioBuffer != null;
	}

	public void startTalk() {
		if (recorder != null || DeviceSDK.getInstance().startTalk(device.getUserId()) < 0) {
			return;
		}
		recorder = new CustomAudioRecorder(new CustomAudioRecorder.AudioRecordResult() {
			@Override
			public void AudioRecordData(byte[] pcm, int len) {
				DeviceSDK.getInstance().sendTalkData(device.getUserId(), pcm, len);
			}
		});
		recorder.StartRecord();
	}

	public void stopTalk() {
		if (recorder == null) {
			return;
		}
		recorder.releaseRecord();
		recorder = null;
		DeviceSDK.getInstance().stopTalk(device.getUserId());
	}

	public boolean isSpeaking() {
		return recorder != null;
	}

	/** Starts writing the frames that arrive to a file under FileHelper.VIDEO_PATH. */
	public void startRecordVideo() {
		synchronized (recordLock) {
			if (recordOut != null) {
				return;
			}
			File file = new File(FileHelper.VIDEO_PATH, name() + "_" + stamp() + ".rec");
			file.getParentFile().mkdirs();
			try {
				recordOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
				recordFile = file;
				recordFrames = 0;
			} catch (IOException e) {
				Log.e(TAG, "record not started", e);
			}
		}
	}

	/** Closes the recording; one that got no frame is removed. */
	public void stopRecordVideo() {
		synchronized (recordLock) {
			if (recordOut == null) {
				return;
			}
			try {
				recordOut.close();
			} catch (IOException e) {
				Log.e(TAG, "record not closed", e);
			}
			if (recordFrames == 0) {
				recordFile.delete();
			}
			recordOut = null;
		}
	}

	public boolean isRecording() {
		synchronized (recordLock) {
			return recordOut != null;
		}
	}

	/** Saves the last frame as a picture under FileHelper.IMAGE_PATH; false with no frame yet. */
	public boolean takePicture() {
		return savePicture(new File(FileHelper.IMAGE_PATH, name() + "_" + stamp() + ".jpg"));
	}

	/** Saves the last frame as the device's list picture under FileHelper.HEAD_PATH. */
	public boolean takePictureHead() {
		return savePicture(new File(FileHelper.HEAD_PATH, name() + ".jpg"));
	}

	/** Keeps a battery camera awake for another 30 s. */
	public void delayBatDeviceSleep() {
		DeviceSDK.getInstance().setDeviceParam(device.getUserId(), DeviceSDK.PARAM_DELAY_SLEEP, "{\"delay\":30}");
	}

	public void destory() {
		stopRecordVideo();
		stopTalk();
		stopPlayAudio();
		stopPlayVideo();
		DeviceSDK.getInstance().removeStreamCallback(stream);
		render = null;
	}

	private boolean savePicture(File file) {
		byte[] frame;
		int width;
		synchronized (this) {
			frame = lastFrame;
			width = lastWidth;
		}
		if (frame == null) {
			return false;
		}
		int height = frame.length / width;
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int y = frame[i] & 0xff;
			pixels[i] = 0xff000000 | y << 16 | y << 8 | y;
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Log.e(TAG, "picture not saved", e);
			return false;
		} finally {
			bitmap.recycle();
		}
	}

	private String name() {
		String ap = device.getDeviceAPName();
		return ap != null && ap.length() > 0 ? ap : device.getDeviceId();
	}

	private static String stamp() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}

	private void record(byte[] frame, int width, int height, long time) {
		synchronized (recordLock) {
			if (recordOut == null) {
				return;
			}
			try {
				recordOut.writeInt(width);
				recordOut.writeInt(height);
				recordOut.writeLong(time);
				recordOut.writeInt(frame.length);
				recordOut.write(frame);
				recordFrames++;
			} catch (IOException e) {
				Log.e(TAG, "frame not recorded", e);
			}
		}
	}

	private final DeviceSDK.StreamCallback stream = new DeviceSDK.StreamCallback() {
		@Override
		public void onDeviceStatusChanged(long userId, int status) {
			if (userId != device.getUserId()) {
				return;
			}
			device.setDeviceStatus(status);
			if (status != DeviceSDK.STATUS_ONLINE) {
				playingVideo = false;
			}
			if (deviceStatusCallback != null) {
				deviceStatusCallback.onDeviceStatusChanged(userId, status);
			}
		}

		@Override
		public void onDeviceP2PModeChanged(long userId, int mode) {
			if (userId == device.getUserId() && deviceStatusCallback != null) {
				deviceStatusCallback.onDeviceP2PModeChanged(userId, mode);
			}
		}

		@Override
		public void onVideoData(long userId, byte[] frame, int width, int height, long time) {
			GLRender r = render;
			if (userId != device.getUserId() || !playingVideo || r == null) {
				return;
			}
			synchronized (DeviceHelper.this) {
				lastFrame = frame;
				lastWidth = width;
			}
			isHaveVideoDate = true;
			r.writeFrame(frame, width, height);
			record(frame, width, height, time);
			if (!started) {
				started = true;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (playStatusListener != null) {
							playStatusListener.onStartPlay();
						}
					}
				});
			}
		}

		@Override
		public void onAudioData(long userId, byte[] pcm, int len) {
			CustomBuffer buffer = audioBuffer;
			if (userId != device.getUserId() || buffer == null) {
				return;
			}
			CustomBufferData data = new CustomBufferData();
			data.head = new CustomBufferHead();
			data.head.startcode = Constant.AUDIO_BUFFER_START_CODE;
			data.head.length = len;
			data.data = pcm;
			buffer.addData(data);
		}
	};
}
