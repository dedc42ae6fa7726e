package com.veldavio.microshare.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elneren.p2p.P2PClient;
import com.veldavio.microshare.sdk.entity.RecordFile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's door to cameras on their own access point, over the P2P library. A userId is a session
 * handle. Parameter replies and status changes are delivered on the main thread; video and audio
 * data on the library's stream thread.
 */
public class DeviceSDK {
	private static final String TAG = "DeviceSDK";
	public static final int STATUS_ONLINE = P2PClient.STATUS_ONLINE;
	public static final int STATUS_WRONG_PWD = P2PClient.STATUS_WRONG_PWD;
	/** Set types beyond the screens' own: restart the camera, keep a battery camera awake. */
	public static final int PARAM_REBOOT = 0x2800;
	public static final int PARAM_DELAY_SLEEP = 0x2801;

	public interface DeviceParamsCallback {
		void onGetParamsResult(long userId, long paramType, String result);

		void onSetParamsResult(long userId, long paramType, int result);
	}

	public interface DeviceStatusCallback {
		void onDeviceStatusChanged(long userId, int status);

		void onDeviceP2PModeChanged(long userId, int mode);
	}

	public interface RecordFileCallback {
		void onSearchRecordFileResult(long userId, List<RecordFile> recordFileList);
	}

	/** Playback of a recording on the camera: status START/STOP/ERROR_PLAY_RECORD and time. */
	public interface PlayRecordCallback {
		void onPlayStatusChanged(long userId, long status, String msg);

		void onPlayTimeChanged(long userId, long time, String msg);
	}

	/** Status plus the media of every session; DeviceHelper listens with it. */
	public interface StreamCallback extends DeviceStatusCallback {
		void onVideoData(long userId, byte[] frame, int width, int height, long time);

		void onAudioData(long userId, byte[] pcm, int len);
	}

	private static DeviceSDK instance;
	private static volatile boolean init;

	private volatile DeviceParamsCallback paramsCallback;
	private final List<StreamCallback> streamCallbacks = new CopyOnWriteArrayList<>();

	public static synchronized DeviceSDK getInstance() {
		if (instance == null) {
			instance = new DeviceSDK();
		}
		return instance;
	}

	public static void init(String initString) {
		P2PClient.init(initString, getInstance().libCallback);
		init = true;
	}

	public static boolean isInit() {
		return init;
	}

	/** One slot: the screen in front takes it; null empties it. */
	public void setDeviceParamsCallback(DeviceParamsCallback callback) {
		paramsCallback = callback;
	}

	/** Asks for a parameter block; the reply comes to onGetParamsResult. Negative: not sent. */
	public int getDeviceParam(long userId, int type) {
		int r = P2PClient.getParam(userId, type);
		if (r < 0) {
			Log.w(TAG, "get " + type + " not sent, session " + userId);
		}
		return r;
	}

	/** Sends a parameter as JSON; the camera's result comes to onSetParamsResult. */
	public int setDeviceParam(long userId, int type, String json) {
		int r = P2PClient.setParam(userId, type, json);
		if (r < 0) {
			Log.w(TAG, "set " + type + " not sent, session " + userId);
		}
		return r;
	}

	public long createDevice(String deviceId, String user, String pwd) {
		return P2PClient.create(deviceId, user, pwd);
	}

	/** Logs in; returns the STATUS_* reached. */
	public int connectDevice(long userId) {
		return P2PClient.connect(userId);
	}

	public void destroyDevice(long userId) {
		P2PClient.destroy(userId);
	}

	public int startLiveStream(long userId, int resolution) {
		return P2PClient.startVideo(userId, resolution);
	}

	public int stopLiveStream(long userId) {
		return P2PClient.stopVideo(userId);
	}

	public int setVideoResolution(long userId, int resolution) {
		return P2PClient.setResolution(userId, resolution);
	}

	public int startAudio(long userId) {
		return P2PClient.startAudio(userId);
	}

	public int stopAudio(long userId) {
		return P2PClient.stopAudio(userId);
	}

	public int startTalk(long userId) {
		return P2PClient.startTalk(userId);
	}

	public int stopTalk(long userId) {
		return P2PClient.stopTalk(userId);
	}

	public int sendTalkData(long userId, byte[] pcm, int len) {
		return P2PClient.sendTalk(userId, pcm, len);
	}

	public void addStreamCallback(StreamCallback callback) {
		if (!streamCallbacks.contains(callback)) {
			streamCallbacks.add(callback);
		}
	}

	public void removeStreamCallback(StreamCallback callback) {
		streamCallbacks.remove(callback);
	}

	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private final P2PClient.Callback libCallback = new P2PClient.Callback() {
		@Override
		public void onStatus(final long handle, final int status) {
			onMain(new Runnable() {
				@Override
				public void run() {
					for (StreamCallback cb : streamCallbacks) {
						cb.onDeviceStatusChanged(handle, status);
					}
				}
			});
		}

		@Override
		public void onMode(final long handle, final int mode) {
			onMain(new Runnable() {
				@Override
				public void run() {
					for (StreamCallback cb : streamCallbacks) {
						cb.onDeviceP2PModeChanged(handle, mode);
					}
				}
			});
		}

		@Override
		public void onParam(final long handle, final int type, final String json) {
			onMain(new Runnable() {
				@Override
				public void run() {
					DeviceParamsCallback cb = paramsCallback;
					if (cb != null) {
						cb.onGetParamsResult(handle, type, json);
					}
				}
			});
		}

		@Override
		public void onSetResult(final long handle, final int type, final int result) {
			onMain(new Runnable() {
				@Override
				public void run() {
					DeviceParamsCallback cb = paramsCallback;
					if (cb != null) {
						cb.onSetParamsResult(handle, type, result);
					}
				}
			});
		}

		@Override
		public void onVideo(long handle, byte[] frame, int width, int height, long time) {
			for (StreamCallback cb : streamCallbacks) {
				cb.onVideoData(handle, frame, width, height, time);
			}
		}

		@Override
		public void onAudio(long handle, byte[] pcm, int len) {
			for (StreamCallback cb : streamCallbacks) {
				cb.onAudioData(handle, pcm, len);
			}
		}
	};
}
