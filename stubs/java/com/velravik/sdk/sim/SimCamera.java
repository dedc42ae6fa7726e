// Stand-in for a real camera on the vendor cloud: one simulated camera of SimCloud. It keeps its
// parameters and answers the CGI text commands the app sends with the JSON replies the app parses.
package com.velravik.sdk.sim;

import android.os.SystemClock;

import com.velravik.sdk.platform.constant.device.ProductType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SimCamera {
	public static final int CMD_STATUS = 0x6001, CMD_PARAMS = 0x6002, CMD_WIFI_SCAN = 0x6008, CMD_ALARM = 0x6038,
			CMD_ALARM_SET = 0x6039, CMD_BATTERY = 0x6050, CMD_PUSH = 0x6121, CMD_CONTROL = 0x6102, CMD_PTZ = 0x6103,
			CMD_RESET = 0x6104, CMD_REBOOT = 0x6105, CMD_WIFI_SET = 0x6106, CMD_SEND_DATA = 0x6107;
	static final int PTZ_STEP = 5, PTZ_STEP_MS = 200;

	/** Factory parameters of every camera; the data file's "params" override them per camera. */
	private static final Object[][] BASE = {{"batstatus", 0}, {"batcapacity", 80}, {"signal_4g", 4}, {"light", 0},
			{"led_enable", 1}, {"irled_mode", 0}, {"irled_led", 0}, {"solar_led_status", 0}, {"solar_led_mode", 0},
			{"bat_mode", 0}, {"arry_led", 0}, {"involume", 16}, {"outvolume", 16}, {"videomode", 0}, {"doorlcd", 1},
			{"lcdpwm", 128}, {"lcd_display", 5}, {"play_volume", 31}, {"cloud_run", 0}, {"tz", 28800}, {"live_res", 2},
			{"ccid", ""}, {"alarm_pir_enable", 1}, {"alarm_pir_level", 1}, {"alarm_pir_record", 1},
			{"alarm_radar_enable", 0}, {"alarm_radar_record", 0}, {"wifi_ssid", "HomeNet"}, {"wifi_channel", 6},
			{"wifi_mode", 0}, {"wifi_authtype", 4}, {"pan", 0}, {"tilt", 0}, {"zoom", 1}};
	private static final int STATUS_KEYS = 22, ALARM_END = 27;
	private static final String[] WIFI_KEYS = {"wifi_ssid", "wifi_channel", "wifi_mode", "wifi_authtype"};
	/** camera_control param number -> parameter name. */
	private static final Object[][] PARAMS = {{5, "videomode"}, {24, "involume"}, {25, "outvolume"}, {40, "lcdpwm"},
			{41, "doorlcd"}, {44, "arry_led"}, {45, "bat_mode"}, {47, "led_enable"}, {48, "irled_mode"},
			{49, "solar_led_mode"}, {50, "lcd_display"}, {103, "irled_led"}, {104, "cloud_run"}, {242, "play_volume"}};

	private final SimCloud cloud;
	private final JSONObject def;
	/** Persisted state: "owner", "shared", "firmware", "p" (parameters), "presets", "rebootCount". */
	private final JSONObject st;
	private volatile boolean rebooting;
	private int upgradeStatus;
	private long talkBytes, uploadBytes;
	private int moveCmd = -1;
	private long moveStart;

	SimCamera(SimCloud cloud, JSONObject def, JSONObject saved) throws JSONException {
		this.cloud = cloud;
		this.def = def;
		if (saved != null) {
			st = saved;
		} else {
			st = new JSONObject();
			st.put("owner", def.optString("owner"));
			st.put("shared", def.optJSONArray("shared") == null ? new JSONArray() : def.getJSONArray("shared"));
			st.put("firmware", def.optString("firmware"));
			st.put("rebootCount", 0);
			st.put("p", factory());
			st.put("presets", new JSONObject());
		}
	}

	JSONObject state() {
		return st;
	}

	private JSONObject factory() throws JSONException {
		JSONObject p = new JSONObject();
		for (Object[] kv : BASE) {
			p.put((String) kv[0], kv[1]);
		}
		JSONObject over = def.optJSONObject("params");
		if (over != null) {
			for (Iterator<String> it = over.keys(); it.hasNext(); ) {
				String k = it.next();
				p.put(k, over.get(k));
			}
		}
		p.put("product_type", def.getInt("productType"));
		p.put("product_model", def.getInt("productModel"));
		return p;
	}

	// ---- identity and state, also read by tests ----

	public String getId() {
		return def.optString("id");
	}

	public String getAlias() {
		return def.optString("alias");
	}

	public int getProductModel() {
		return def.optInt("productModel");
	}

	public boolean isBattery() {
		return def.optBoolean("battery");
	}

	public boolean is4G() {
		return def.optBoolean("net4g");
	}

	List<ProductType> productTypes() {
		List<ProductType> list = new ArrayList<>();
		JSONArray a = def.optJSONArray("types");
		for (int i = 0; a != null && i < a.length(); i++) {
			list.add(ProductType.valueOf(a.optString(i)));
		}
		return list;
	}

	/** Online unless listed offline in the data file or busy rebooting. */
	public boolean isOnline() {
		return def.optBoolean("online") && !rebooting;
	}

	public String getOwner() {
		synchronized (cloud) {
			return st.optString("owner");
		}
	}

	boolean isSharedWith(String account) {
		JSONArray a = st.optJSONArray("shared");
		for (int i = 0; a != null && i < a.length(); i++) {
			if (a.optString(i).equals(account)) {
				return true;
			}
		}
		return false;
	}

	void unshare(String account) {
		JSONArray a = st.optJSONArray("shared");
		for (int i = 0; a != null && i < a.length(); i++) {
			if (a.optString(i).equals(account)) {
				a.remove(i);
				return;
			}
		}
	}

	void setOwner(String owner) throws JSONException {
		st.put("owner", owner);
	}

	/** An integer parameter by its reply key, e.g. "batcapacity", "live_res", "pan", "tilt", "zoom"; -1 if unknown. */
	public int getInt(String key) {
		synchronized (cloud) {
			return st.optJSONObject("p").optInt(key, -1);
		}
	}

	public String getString(String key) {
		synchronized (cloud) {
			return st.optJSONObject("p").optString(key, null);
		}
	}

	/** The stored {pan, tilt} of preset 0..8, or null when it was never set. */
	public int[] getPreset(int index) {
		synchronized (cloud) {
			JSONArray a = st.optJSONObject("presets").optJSONArray(String.valueOf(index));
			return a == null ? null : new int[]{a.optInt(0), a.optInt(1)};
		}
	}

	public String getFirmware() {
		synchronized (cloud) {
			return st.optString("firmware");
		}
	}

	public int getRebootCount() {
		synchronized (cloud) {
			return st.optInt("rebootCount");
		}
	}

	/** The push settings last sent with set_push_param, or an empty object. */
	public JSONObject getPushParams() {
		synchronized (cloud) {
			JSONObject push = st.optJSONObject("push");
			return push == null ? new JSONObject() : push;
		}
	}

	/** Bytes of talk audio received from the app while talk was on. */
	public long getTalkBytes() {
		synchronized (cloud) {
			return talkBytes;
		}
	}

	/** Bytes of the audio clip being uploaded with send_data (reset by chunk index 0). */
	public long getUploadedAudioBytes() {
		synchronized (cloud) {
			return uploadBytes;
		}
	}

	public int getUpgradeStatus() {
		synchronized (cloud) {
			return upgradeStatus;
		}
	}

	// ---- behaviour ----

	/** Counts talk audio the app sent to this camera. */
	public void receiveTalk(int len) {
		synchronized (cloud) {
			talkBytes += len;
		}
	}

	void setRebooting(boolean on) throws JSONException {
		rebooting = on;
		if (on) {
			st.put("rebootCount", st.optInt("rebootCount") + 1);
		}
	}

	void setUpgradeStatus(int status) {
		upgradeStatus = status;
	}

	void setFirmware(String version) throws JSONException {
		st.put("firmware", version);
	}

	/** The battery report the camera pushes (cmd 24656). */
	JSONObject battery() throws JSONException {
		JSONObject p = st.getJSONObject("p");
		return reply(CMD_BATTERY, 0).put("batstatus", p.getInt("batstatus")).put("batcapacity", p.getInt("batcapacity"));
	}

	/** One more minute of streaming: a charging camera gains 1 %, any other loses 1 % (down to 5 %). */
	void streamedMinute() throws JSONException {
		JSONObject p = st.getJSONObject("p");
		int cap = p.getInt("batcapacity") + (p.getInt("batstatus") == 1 ? 1 : -1);
		p.put("batcapacity", Math.max(5, Math.min(100, cap)));
	}

	/**
	 * Runs one command: CGI text "name.cgi?user=..&pwd=..[&{json}]" with, for send_data, raw bytes
	 * after the JSON. Returns the reply the camera sends back.
	 */
	JSONObject handle(byte[] data) throws JSONException {
		String text = new String(data, StandardCharsets.ISO_8859_1);
		int cgi = text.indexOf(".cgi");
		String name = cgi < 0 ? "" : text.substring(0, cgi);
		int open = text.indexOf('{');
		int close = open < 0 ? -1 : text.indexOf('}', open);
		JSONObject args = close < 0 ? new JSONObject()
				: new JSONObject(new String(data, open, close - open + 1, StandardCharsets.UTF_8));
		JSONObject p = st.getJSONObject("p");
		switch (name) {
			case "get_status":
				JSONObject status = reply(CMD_STATUS, 0);
				for (int i = 0; i < STATUS_KEYS; i++) {
					status.put((String) BASE[i][0], p.get((String) BASE[i][0]));
				}
				return status.put("product_type", p.get("product_type")).put("product_model", p.get("product_model"))
						.put("sys_ver", st.getString("firmware"));
			case "camera_control":
				for (Object[] kv : PARAMS) {
					if (kv[0].equals(args.optInt("param", -1))) {
						p.put((String) kv[1], args.getInt("value"));
						return reply(CMD_CONTROL, 0);
					}
				}
				return reply(CMD_CONTROL, -1);
			case "bat_door_control":
				copy(args, p, args.keys());
				return reply(CMD_CONTROL, 0);
			case "decoder_control":
				return ptz(p, args.getInt("command"), args.optInt("onestep", 1));
			case "get_alarm_v1":
				JSONObject alarm = reply(CMD_ALARM, 0);
				for (int i = STATUS_KEYS; i < ALARM_END; i++) {
					alarm.put((String) BASE[i][0], p.get((String) BASE[i][0]));
				}
				return alarm;
			case "set_alarm_v1":
				for (int i = STATUS_KEYS; i < ALARM_END; i++) {
					if (args.has((String) BASE[i][0])) {
						p.put((String) BASE[i][0], args.getInt((String) BASE[i][0]));
					}
				}
				return reply(CMD_ALARM_SET, 0);
			case "get_push_param":
				JSONObject push = reply(CMD_PUSH, 0);
				copy(getPushParams(), push, getPushParams().keys());
				return push;
			case "set_push_param":
				st.put("push", args);
				return reply(CMD_PUSH, 0);
			case "restore_factory":
				st.put("p", factory());
				st.put("presets", new JSONObject());
				st.remove("push");
				return reply(CMD_RESET, 0);
			case "reboot_first":
				cloud.reboot(this);
				return reply(CMD_REBOOT, 0);
			case "get_params":
				JSONObject wifi = reply(CMD_PARAMS, 0);
				for (String k : WIFI_KEYS) {
					wifi.put(k, p.get(k));
				}
				return wifi;
			case "get_wifi_scan_result":
				return scan();
			case "set_wifi":
				return setWifi(p, args);
			case "send_data":
				int len = args.getInt("len");
				if (data.length - close - 1 != len) {
					return reply(CMD_SEND_DATA, -1);
				}
				uploadBytes = (args.getInt("index") == 0 ? 0 : uploadBytes) + len;
				return reply(CMD_SEND_DATA, 0).put("recv", uploadBytes).put("total", args.optInt("total"));
			default:
				return reply(0, -1);
		}
	}

	private static JSONObject reply(int cmd, int result) throws JSONException {
		return new JSONObject().put("cmd", cmd).put("result", result);
	}

	private static void copy(JSONObject from, JSONObject to, Iterator<String> keys) throws JSONException {
		while (keys.hasNext()) {
			String k = keys.next();
			to.put(k, from.get(k));
		}
	}

	/**
	 * Pan/tilt: 0/2/4/6 move up/down/left/right, one step with onestep 1 or until the matching
	 * stop (1/3/5/7) otherwise; 130/131 zoom in/out (1..4), 132 centres; 30+2i stores preset i,
	 * 31+2i recalls it.
	 */
	private JSONObject ptz(JSONObject p, int command, int onestep) throws JSONException {
		if (!def.optBoolean("ptz")) {
			return reply(CMD_PTZ, -1);
		}
		JSONObject presets = st.getJSONObject("presets");
		if (command >= 0 && command <= 7 && command % 2 == 0) {
			if (onestep == 1) {
				move(p, command, 1);
			} else {
				moveCmd = command;
				moveStart = SystemClock.uptimeMillis();
			}
		} else if (command >= 1 && command <= 7) {
			if (moveCmd == command - 1) {
				move(p, moveCmd, Math.max(1, (int) ((SystemClock.uptimeMillis() - moveStart) / PTZ_STEP_MS)));
				moveCmd = -1;
			}
		} else if (command == 130 || command == 131) {
			p.put("zoom", Math.max(1, Math.min(4, p.getInt("zoom") + (command == 130 ? 1 : -1))));
		} else if (command == 132) {
			p.put("pan", 0).put("tilt", 0).put("zoom", 1);
		} else if (command >= 30 && command <= 47) {
			String key = String.valueOf((command - 30) / 2);
			if (command % 2 == 0) {
				presets.put(key, new JSONArray().put(p.getInt("pan")).put(p.getInt("tilt")));
			} else if (presets.has(key)) {
				p.put("pan", presets.getJSONArray(key).getInt(0)).put("tilt", presets.getJSONArray(key).getInt(1));
			} else {
				return reply(CMD_PTZ, -1);
			}
		} else {
			return reply(CMD_PTZ, -1);
		}
		return reply(CMD_PTZ, 0).put("pan", p.getInt("pan")).put("tilt", p.getInt("tilt")).put("zoom", p.getInt("zoom"));
	}

	/** Moves by steps of PTZ_STEP degrees; pan stays in -180..180 and tilt in -90..90. */
	private static void move(JSONObject p, int command, int steps) throws JSONException {
		String axis = command <= 2 ? "tilt" : "pan";
		int sign = command == 0 || command == 6 ? 1 : -1;
		int limit = command <= 2 ? 90 : 180;
		p.put(axis, Math.max(-limit, Math.min(limit, p.getInt(axis) + sign * steps * PTZ_STEP)));
	}

	private JSONObject scan() throws JSONException {
		JSONArray nets = cloud.wifiScan();
		JSONObject r = reply(CMD_WIFI_SCAN, 0).put("ap_number", nets.length());
		for (int i = 0; i < nets.length(); i++) {
			JSONObject n = nets.getJSONObject(i);
			r.put("ap_ssid[" + i + "]", n.getString("ssid")).put("ap_security[" + i + "]", n.getInt("security"))
					.put("ap_dbm0[" + i + "]", String.valueOf(n.getInt("dbm"))).put("ap_dbm1[" + i + "]", "0")
					.put("ap_mode[" + i + "]", 0).put("ap_channel[" + i + "]", n.getInt("channel"));
		}
		return r;
	}

	/** Joins another network: keys "ssid", "channel", "authtype" (or "security"); the URL-encoded password is "key1" for WEP (1), else "wpapsk"/"wpaPsk". */
	private JSONObject setWifi(JSONObject p, JSONObject args) throws JSONException {
		String ssid = args.optString("ssid");
		if (ssid.isEmpty()) {
			return reply(CMD_WIFI_SET, -1);
		}
		p.put("wifi_ssid", ssid);
		p.put("wifi_channel", args.optInt("channel", p.getInt("wifi_channel")));
		int auth = args.optInt("authtype", args.optInt("security", p.getInt("wifi_authtype")));
		p.put("wifi_authtype", auth);
		String pwd = auth == 1 ? args.optString("key1") : args.optString("wpapsk", args.optString("wpaPsk"));
		try {
			p.put("wifi_pwd", URLDecoder.decode(pwd, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			p.put("wifi_pwd", pwd);
		}
		return reply(CMD_WIFI_SET, 0);
	}
}
