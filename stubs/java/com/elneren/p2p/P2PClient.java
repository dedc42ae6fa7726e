/*
 * Stand-in for the camera P2P library under DeviceSDK (a native library that cannot be had here).
 * It keeps sessions by handle and reaches the one simulated camera on its own access point,
 * ApCamera. Replies and status go to the Callback on the calling thread; video and audio on the
 * camera's stream thread.
 */
package com.elneren.p2p;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class P2PClient {
	public static final int ERROR = -1;
	public static final int STATUS_CONNECTING = 0;
	public static final int STATUS_ONLINE = 1;
	public static final int STATUS_OFFLINE = 2;
	public static final int STATUS_WRONG_PWD = 3;
	public static final int STATUS_NOT_FOUND = 4;
	public static final int MODE_LAN = 1;

	public interface Callback {
		void onStatus(long handle, int status);

		void onMode(long handle, int mode);

		void onParam(long handle, int type, String json);

		void onSetResult(long handle, int type, int result);

		void onVideo(long handle, byte[] frame, int width, int height, long time);

		void onAudio(long handle, byte[] pcm, int len);
	}

	static final class Session {
		final long handle;
		final String id;
		final String user;
		final String pwd;
		volatile ApCamera camera;
		volatile boolean video;
		volatile boolean audio;
		volatile boolean talk;

		Session(long handle, String id, String user, String pwd) {
			this.handle = handle;
			this.id = id;
			this.user = user;
			this.pwd = pwd;
		}
	}

	private static final Map<Long, Session> sessions = new ConcurrentHashMap<>();
	private static final AtomicLong nextHandle = new AtomicLong(1);
	private static volatile Callback callback;

	private P2PClient() {
	}

	public static void init(String initString, Callback cb) {
		callback = cb;
	}

	public static long create(String id, String user, String pwd) {
		long handle = nextHandle.getAndIncrement();
		sessions.put(handle, new Session(handle, id, user == null ? "" : user, pwd == null ? "" : pwd));
		return handle;
	}

	/** Logs in to the camera; the status is returned and reported. */
	public static int connect(long handle) {
		Session s = sessions.get(handle);
		if (s == null) {
			return ERROR;
		}
		status(handle, STATUS_CONNECTING);
		int st = ApCamera.get().login(s);
		status(handle, st);
		Callback cb = callback;
		if (st == STATUS_ONLINE && cb != null) {
			cb.onMode(handle, MODE_LAN);
		}
		return st;
	}

	public static void destroy(long handle) {
		Session s = sessions.remove(handle);
		if (s != null && s.camera != null) {
			s.camera.detach(s);
		}
	}

	public static int getParam(long handle, int type) {
		ApCamera camera = camera(handle);
		String json = camera == null ? null : camera.get(type);
		Callback cb = callback;
		if (json == null || cb == null) {
			return ERROR;
		}
		cb.onParam(handle, type, json);
		return 0;
	}

	public static int setParam(long handle, int type, String json) {
		ApCamera camera = camera(handle);
		Callback cb = callback;
		if (camera == null || cb == null) {
			return ERROR;
		}
		int result = camera.set(type, json);
		if (result < 0) {
			return ERROR;
		}
		cb.onSetResult(handle, type, result);
		if (type == ApCamera.TYPE_REBOOT) {
			camera.reboot();
		}
		return 0;
	}

	public static int startVideo(long handle, int resolution) {
		ApCamera camera = camera(handle);
		if (camera == null) {
			return ERROR;
		}
		camera.setResolution(resolution);
		sessions.get(handle).video = true;
		camera.stream();
		return 0;
	}

	public static int setResolution(long handle, int resolution) {
		ApCamera camera = camera(handle);
		if (camera == null) {
			return ERROR;
		}
		camera.setResolution(resolution);
		return 0;
	}

	public static int stopVideo(long handle) {
		Session s = sessions.get(handle);
		if (s == null) {
			return ERROR;
		}
		s.video = false;
		return 0;
	}

	public static int startAudio(long handle) {
		ApCamera camera = camera(handle);
		if (camera == null) {
			return ERROR;
		}
		sessions.get(handle).audio = true;
		camera.stream();
		return 0;
	}

	public static int stopAudio(long handle) {
		Session s = sessions.get(handle);
		if (s == null) {
			return ERROR;
		}
		s.audio = false;
		return 0;
	}

	public static int startTalk(long handle) {
		if (camera(handle) == null) {
			return ERROR;
		}
		sessions.get(handle).talk = true;
		return 0;
	}

	public static int stopTalk(long handle) {
		Session s = sessions.get(handle);
		if (s == null) {
			return ERROR;
		}
		s.talk = false;
		return 0;
	}

	/** Sends microphone PCM to the camera's speaker; only while talk is open. */
	public static int sendTalk(long handle, byte[] pcm, int len) {
		Session s = sessions.get(handle);
		ApCamera camera = s == null || !s.talk ? null : s.camera;
		if (camera == null) {
			return ERROR;
		}
		camera.hear(len);
		return len;
	}

	static void status(long handle, int status) {
		Callback cb = callback;
		if (cb != null) {
			cb.onStatus(handle, status);
		}
	}

	static void video(Session s, byte[] frame, int width, int height, long time) {
		Callback cb = callback;
		if (cb != null) {
			cb.onVideo(s.handle, frame, width, height, time);
		}
	}

	static void audio(Session s, byte[] pcm) {
		Callback cb = callback;
		if (cb != null) {
			cb.onAudio(s.handle, pcm, pcm.length);
		}
	}

	/** The camera a handle is logged in to, or null. */
	private static ApCamera camera(long handle) {
		Session s = sessions.get(handle);
		return s == null ? null : s.camera;
	}
}
