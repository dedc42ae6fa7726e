/*
 * Stand-in for the camera on its own Wi-Fi access point (a device that cannot be had here). One
 * simulated camera: it keeps its parameters in the app's private storage (ap_camera.json),
 * refuses a wrong login, answers the parameter types DeviceSDK sends with the JSON keys the screens
 * read, streams video frames (8-bit grey pixels, 10 fps) and PCM audio (8 kHz, 16-bit, mono) to the
 * sessions that asked, and counts the talk audio it hears. Tests reach it with ApCamera.get().
 */
package com.elneren.p2p;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class ApCamera {
	public static final int TYPE_REBOOT = 0x2800;
	public static final int TYPE_DELAY_SLEEP = 0x2801;
	private static final String TAG = "ApCamera";
	private static final String[] STATUS_KEYS = {"product_type", "product_model", "sys_ver", "tz", "batstatus",
			"batcapacity", "signal_4g", "solar_led_status", "involume", "outvolume", "videomode", "doorlcd", "lcdpwm",
			"bat_mode", "arry_led", "lcd_display", "cloud_run", "led_enable", "play_volume", "irled_mode",
			"solar_led_mode", "irled_led"};
	/** Param number of 0x2026, its key, lowest and highest value. */
	private static final Object[][] CONTROLS = {{5, "videomode", 0, 3}, {24, "involume", 0, 31},
			{25, "outvolume", 0, 31}, {40, "lcdpwm", 0, 255}, {41, "doorlcd", 0, 1}, {44, "arry_led", 0, 3},
			{45, "bat_mode", 0, 1}, {47, "led_enable", 0, 1}, {48, "irled_mode", 0, 2}, {49, "solar_led_mode", 0, 2},
			{50, "lcd_display", 5, 10}, {103, "irled_led", 0, 2}, {104, "cloud_run", 0, 1}, {242, "play_volume", 0, 31}};
	private static final String[][] ALARM = {{"alarm_pir_enable", "1"}, {"alarm_pir_level", "2"},
			{"alarm_pir_record", "4"}, {"alarm_radar_enable", "2"}, {"alarm_radar_record", "4"}};

	private static ApCamera instance;

	private final Context app;
	private final File file;
	private final JSONObject state;
	private final List<P2PClient.Session> sessions = new CopyOnWriteArrayList<>();
	private final AtomicLong talkBytes = new AtomicLong();
	private final AtomicInteger framesSent = new AtomicInteger();
	private volatile Thread streamer;
	private volatile int resolution;

	/** The camera of the running application (a new application loads its own saved state). */
	public static synchronized ApCamera get() {
		Context app = currentApplication();
		if (instance == null || instance.app != app) {
			if (instance != null) {
				instance.sessions.clear();
			}
			instance = new ApCamera(app);
		}
		return instance;
	}

	private ApCamera(Context app) {
		this.app = app;
		this.file = new File(app.getFilesDir(), "ap_camera.json");
		this.state = defaults();
		try (InputStream in = new FileInputStream(file)) {
			byte[] buf = new byte[(int) file.length()];
			int n = in.read(buf);
			JSONObject saved = new JSONObject(new String(buf, 0, Math.max(n, 0), "UTF-8"));
			for (Iterator<String> it = saved.keys(); it.hasNext(); ) {
				String k = it.next();
				state.put(k, saved.get(k));
			}
		} catch (IOException | JSONException e) {
			// nothing saved yet: the defaults stand
		}
		resolution = state.optInt("live_res");
	}

	/** The live state (user, pwd, every parameter); tests may read and change it. */
	public JSONObject state() {
		return state;
	}

	public long getTalkBytes() {
		return talkBytes.get();
	}

	public int getFramesSent() {
		return framesSent.get();
	}

	synchronized int login(P2PClient.Session s) {
		if (!s.id.equalsIgnoreCase(state.optString("id"))) {
			return P2PClient.STATUS_NOT_FOUND;
		}
		if (!s.user.equals(state.optString("user")) || !s.pwd.equals(state.optString("pwd"))) {
			return P2PClient.STATUS_WRONG_PWD;
		}
		s.camera = this;
		if (!sessions.contains(s)) {
			sessions.add(s);
		}
		return P2PClient.STATUS_ONLINE;
	}

	void detach(P2PClient.Session s) {
		sessions.remove(s);
		s.camera = null;
		s.video = s.audio = s.talk = false;
	}

	synchronized String get(int type) {
		try {
			JSONObject out = new JSONObject();
			switch (type) {
				case 0x2701:
					copy(out, STATUS_KEYS);
					return out.toString();
				case 0x2000:
					copy(out, "id", "sys_ver", "product_type", "product_model");
					return out.toString();
				case 0x2003:
					out.put("user3", state.getString("user"));
					out.put("pwd3", state.getString("pwd"));
					return out.toString();
				case 8211:
					out.put("ssid", state.getString("wifi_ssid"));
					out.put("channel", state.getInt("wifi_channel"));
					out.put("mode", state.getInt("wifi_mode"));
					out.put("authtype", state.getInt("wifi_authtype"));
					return out.toString();
				case 8212:
					JSONArray list = new JSONArray();
					JSONArray seen = state.getJSONArray("scan");
					for (int i = 0; i < seen.length(); i++) {
						JSONObject ap = new JSONObject(seen.getJSONObject(i).toString());
						ap.remove("key");
						list.put(ap);
					}
					return list.toString();
				case 8225:
					copy(out, "sdcard_status");
					return out.toString();
				case 24632:
					for (String[] a : ALARM) {
						copy(out, a[0]);
					}
					return out.toString();
				default:
					return null;
			}
		} catch (JSONException e) {
			return null;
		}
	}

	/** Applies a set; returns 1 when done, 0 when refused, -1 for an unknown type. */
	synchronized int set(int type, String json) {
		try {
			JSONObject in = new JSONObject(json);
			int result;
			switch (type) {
				case 8213:
					result = setTime(in);
					break;
				case 0x2026:
					result = setControl(in.getInt("param"), in.getInt("value"));
					break;
				case 0x2002:
					result = setLogin(in.getString("user3"), in.getString("pwd3"));
					break;
				case 8210:
					result = joinWifi(in);
					break;
				case 24633:
					result = setAlarm(in);
					break;
				case TYPE_REBOOT:
					state.put("boot_count", state.getInt("boot_count") + 1);
					result = 1;
					break;
				case TYPE_DELAY_SLEEP:
					state.put("awake_until", System.currentTimeMillis() / 1000 + in.optInt("delay", 30));
					result = 1;
					break;
				default:
					return -1;
			}
			if (result == 1) {
				save();
			}
			return result;
		} catch (JSONException e) {
			return 0;
		}
	}

	/** Restarts: every session drops and must connect again. */
	void reboot() {
		for (P2PClient.Session s : sessions) {
			detach(s);
			P2PClient.status(s.handle, P2PClient.STATUS_OFFLINE);
		}
	}

	synchronized void setResolution(int resolution) {
		this.resolution = resolution;
		try {
			state.put("live_res", resolution);
		} catch (JSONException e) {
			Log.w(TAG, e);
		}
	}

	void hear(int len) {
		talkBytes.addAndGet(len);
	}

	/** Starts the stream thread if it is not running; it stops when nobody wants video or audio. */
	synchronized void stream() {
		if (streamer != null) {
			return;
		}
		streamer = new Thread(new Runnable() {
			@Override
			public void run() {
				runStream();
			}
		}, "ApCamera-stream");
		streamer.start();
	}

	private void runStream() {
		int seq = 0;
		while (true) {
			boolean wanted = false;
			int res = resolution;
			int width = res == 0 ? 128 : res == 1 ? 96 : 64;
			int height = width * 9 / 16;
			byte[] pcm = tone(seq);
			for (P2PClient.Session s : sessions) {
				if (s.video) {
					P2PClient.video(s, frame(width, height, seq), width, height, seq * 100L);
					framesSent.incrementAndGet();
				}
				if (s.audio) {
					P2PClient.audio(s, pcm);
				}
				wanted |= s.video || s.audio;
			}
			synchronized (this) {
				if (!wanted) {
					streamer = null;
					return;
				}
			}
			seq++;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				streamer = null;
				return;
			}
		}
	}

	private static byte[] frame(int width, int height, int seq) {
		byte[] f = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				f[y * width + x] = (byte) (x * 2 + y * 2 + seq * 8);
			}
		}
		return f;
	}

	/** 100 ms of a 400 Hz tone, little-endian 16-bit. */
	private static byte[] tone(int seq) {
		byte[] pcm = new byte[1600];
		for (int i = 0; i < 800; i++) {
			short v = (short) (6000 * Math.sin(2 * Math.PI * 400 * (seq * 800 + i) / 8000.0));
			pcm[2 * i] = (byte) v;
			pcm[2 * i + 1] = (byte) (v >> 8);
		}
		return pcm;
	}

	private int setTime(JSONObject in) throws JSONException {
		long now = in.getLong("now");
		if (now <= 0) {
			return 0;
		}
		state.put("clock_offset", now - System.currentTimeMillis() / 1000);
		state.put("tz", in.getInt("timezone"));
		state.put("ntp_enable", in.optInt("ntp_enable"));
		state.put("ntp_svr", in.optString("ntp_svr"));
		return 1;
	}

	private int setControl(int param, int value) throws JSONException {
		for (Object[] c : CONTROLS) {
			if ((Integer) c[0] == param) {
				if (value < (Integer) c[2] || value > (Integer) c[3]) {
					return 0;
				}
				state.put((String) c[1], value);
				return 1;
			}
		}
		return 0;
	}

	private int setLogin(String user, String pwd) throws JSONException {
		if (user.length() == 0 || pwd.length() == 0) {
			return 0;
		}
		state.put("user", user);
		state.put("pwd", pwd);
		return 1;
	}

	/** Joins a network it can see, when the password (URL-encoded as the app sends it) fits. */
	private int joinWifi(JSONObject in) throws JSONException {
		JSONArray seen = state.getJSONArray("scan");
		for (int i = 0; i < seen.length(); i++) {
			JSONObject ap = seen.getJSONObject(i);
			if (!ap.getString("ssid").equals(in.optString("ssid"))) {
				continue;
			}
			int security = ap.getInt("security");
			String typed = decode(in.optString(security == 1 ? "key1" : "wpaPsk"));
			if (security != 0 && !typed.equals(ap.getString("key"))) {
				return 0;
			}
			state.put("wifi_ssid", ap.getString("ssid"));
			state.put("wifi_channel", ap.getInt("channel"));
			state.put("wifi_mode", ap.getInt("mode"));
			state.put("wifi_authtype", security);
			return 1;
		}
		return 0;
	}

	private int setAlarm(JSONObject in) throws JSONException {
		for (String[] a : ALARM) {
			if (in.has(a[0])) {
				int v = in.getInt(a[0]);
				if (v < 0 || v > Integer.parseInt(a[1])) {
					return 0;
				}
			}
		}
		for (String[] a : ALARM) {
			if (in.has(a[0])) {
				state.put(a[0], in.getInt(a[0]));
			}
		}
		return 1;
	}

	private void copy(JSONObject out, String... keys) throws JSONException {
		for (String k : keys) {
			if (state.has(k)) {
				out.put(k, state.get(k));
			}
		}
	}

	private void save() {
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(state.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			Log.w(TAG, "state not saved", e);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	private static JSONObject defaults() {
		try {
			JSONObject d = new JSONObject("{\"id\":\"HSL-536863-NPHTG\",\"user\":\"admin\",\"pwd\":\"a123\","
					+ "\"product_type\":10,\"product_model\":35,\"sys_ver\":\"1.0.0\",\"tz\":0,\"clock_offset\":0,"
					+ "\"batstatus\":0,\"batcapacity\":80,\"signal_4g\":4,\"solar_led_status\":0,\"involume\":20,"
					+ "\"outvolume\":20,\"videomode\":0,\"doorlcd\":1,\"lcdpwm\":128,\"bat_mode\":0,\"arry_led\":0,"
					+ "\"lcd_display\":5,\"cloud_run\":0,\"led_enable\":1,\"play_volume\":31,\"irled_mode\":0,"
					+ "\"solar_led_mode\":0,\"irled_led\":0,\"sdcard_status\":1,\"live_res\":2,\"boot_count\":0,"
					+ "\"awake_until\":0,\"alarm_pir_enable\":1,\"alarm_pir_level\":1,\"alarm_pir_record\":2,"
					+ "\"alarm_radar_enable\":0,\"alarm_radar_record\":0,\"wifi_ssid\":\"\",\"wifi_channel\":0,"
					+ "\"wifi_mode\":0,\"wifi_authtype\":0}");
			d.put("scan", new JSONArray("[{\"ssid\":\"Home-2G\",\"security\":4,\"dbm0\":\"30\",\"dbm1\":\"0\","
					+ "\"mode\":0,\"channel\":6,\"key\":\"home12345\"},{\"ssid\":\"Office\",\"security\":2,"
					+ "\"dbm0\":\"55\",\"dbm1\":\"0\",\"mode\":0,\"channel\":11,\"key\":\"office2024\"},"
					+ "{\"ssid\":\"Guest\",\"security\":0,\"dbm0\":\"80\",\"dbm1\":\"0\",\"mode\":0,\"channel\":1,"
					+ "\"key\":\"\"}]"));
			return d;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no running application", e);
		}
	}
}
