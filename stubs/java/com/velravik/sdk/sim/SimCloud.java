// Stand-in for the vendor camera cloud (accounts, sessions, device lists, command relay), which
// cannot be had. It runs in-process, keeps its state in the app's private storage and holds the
// simulated cameras listed in stubs/resources/velravik/cameras.json.
package com.velravik.sdk.sim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.velravik.sdk.SdkException;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.user.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import rx.Observer;

public final class SimCloud {
	public static final String TAG = "VelravikCloud";
	public static final long REBOOT_MS = 3000, UPGRADE_STEP_MS = 300;
	private static SimCloud instance;

	private final String enterpriseCode;
	private final File file;
	private final JSONObject data;
	/** Persisted: {"accounts":{name:{"password","phoneCode","region"}}, "session", "token", "cameras":{id:state}}. */
	private final JSONObject root;
	private final Map<String, SimCamera> cameras = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final Handler main = new Handler(Looper.getMainLooper());

	private SimCloud(Context context, String enterpriseCode) throws JSONException, IOException {
		this.enterpriseCode = enterpriseCode;
		file = new File(context.getFilesDir(), "velravik_cloud.json");
		data = new JSONObject(read(SimCloud.class.getResourceAsStream("/velravik/cameras.json")));
		root = file.exists() ? new JSONObject(read(new FileInputStream(file))) : new JSONObject();
		if (!root.has("accounts")) {
			root.put("accounts", new JSONObject()).put("cameras", new JSONObject());
		}
		JSONArray list = data.getJSONArray("cameras");
		for (int i = 0; i < list.length(); i++) {
			JSONObject def = list.getJSONObject(i);
			String id = def.getString("id");
			SimCamera cam = new SimCamera(this, def, root.getJSONObject("cameras").optJSONObject(id));
			root.getJSONObject("cameras").put(id, cam.state());
			cameras.put(id, cam);
		}
		String session = root.optString("session", null);
		UserCache.getCache().setUser(session == null ? null : new User(session, root.optString("token")));
	}

	/** Loads (or reloads) the cloud for this app's storage; called by Velravik.install. */
	public static synchronized void install(Context context, String enterpriseCode) {
		try {
			instance = new SimCloud(context.getApplicationContext(), enterpriseCode);
		} catch (JSONException | IOException e) {
			throw new IllegalStateException("cloud data unreadable", e);
		}
	}

	public static synchronized SimCloud get() {
		if (instance == null) {
			throw new IllegalStateException("Velravik.get().install(...) was not called");
		}
		return instance;
	}

	/** The simulated camera with this id, or null. Tests read a camera's state through it. */
	public static SimCamera camera(String deviceId) {
		return get().cameras.get(deviceId);
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private void save() {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(root.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.e(TAG, "cannot save cloud state", e);
		}
	}

	private static String norm(String account) {
		return account == null ? "" : account.trim().toLowerCase(Locale.ROOT);
	}

	private void checkEnterprise(String coreCode) {
		if (!TextUtils.equals(coreCode, enterpriseCode)) {
			throw new SdkException("Unknown enterprise code");
		}
	}

	// ---- countries ----

	public List<CountryCode> countryCodes() {
		PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		List<CountryCode> list = new ArrayList<>();
		for (String region : util.getSupportedRegions()) {
			list.add(country(util, region));
		}
		Collections.sort(list, (a, b) -> a.getRegionName().compareTo(b.getRegionName()));
		return list;
	}

	/** The phone's country (from the default locale), the United States when it has none. */
	public CountryCode currentCountry() {
		PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		String region = Locale.getDefault().getCountry();
		return country(util, util.getSupportedRegions().contains(region) ? region : "US");
	}

	private static CountryCode country(PhoneNumberUtil util, String region) {
		return new CountryCode(new Locale("", region).getDisplayCountry(Locale.ENGLISH), region,
				String.valueOf(util.getCountryCodeForRegion(region)));
	}

	// ---- accounts ----

	/** Makes a random 6-digit registration code for the account and writes it to the log. */
	public synchronized void sendVerifyCode(String account, String coreCode) {
		checkEnterprise(coreCode);
		String name = norm(account);
		if (root.optJSONObject("accounts").has(name)) {
			throw new SdkException("This account is already registered");
		}
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		codes.put(name, code);
		Log.i(TAG, "Verification code for " + name + ": " + code);
	}

	public synchronized void checkVerifyCode(String account, String code) {
		String sent = codes.get(norm(account));
		if (sent == null) {
			throw new SdkException("Please get a verification code first");
		}
		if (!sent.equals(code)) {
			throw new SdkException("Wrong verification code");
		}
	}

	public synchronized void register(String account, String password, String code, CountryCode country) {
		String name = norm(account);
		checkVerifyCode(name, code);
		if (password == null || password.length() < 6) {
			throw new SdkException("The password must have at least 6 characters");
		}
		try {
			root.getJSONObject("accounts").put(name, new JSONObject().put("password", password)
					.put("phoneCode", country == null ? "" : country.getPhoneCode())
					.put("region", country == null ? "" : country.getRegionCode()));
		} catch (JSONException e) {
			throw new SdkException(e.getMessage());
		}
		codes.remove(name);
		save();
	}

	public synchronized User login(String account, String password) {
		String name = norm(account);
		JSONObject acc = root.optJSONObject("accounts").optJSONObject(name);
		if (acc == null) {
			throw new SdkException("This account does not exist");
		}
		if (!acc.optString("password").equals(password)) {
			throw new SdkException("Wrong password");
		}
		User user = new User(name, UUID.randomUUID().toString());
		try {
			root.put("session", name).put("token", user.getAccessToken());
		} catch (JSONException e) {
			throw new SdkException(e.getMessage());
		}
		save();
		UserCache.getCache().setUser(user);
		return user;
	}

	public synchronized void logout() {
		root.remove("session");
		root.remove("token");
		save();
		UserCache.getCache().setUser(null);
	}

	private String session() {
		String name = root.optString("session", null);
		if (name == null) {
			throw new SdkException("Not logged in");
		}
		return name;
	}

	// ---- devices ----

	/** The cameras the signed-in account owns or has been shared. */
	public synchronized List<Device> devices() {
		String name = session();
		List<Device> list = new ArrayList<>();
		for (SimCamera cam : cameras.values()) {
			if (cam.getOwner().equals(name) || cam.isSharedWith(name)) {
				Device d = new Device();
				d.setDeviceId(cam.getId());
				d.setAlias(cam.getAlias());
				d.setOwnerAccount(cam.getOwner());
				d.setOnlineType(cam.isOnline() ? OnlineType.ONLINE : OnlineType.OFFLINE);
				d.setProductTypes(cam.productTypes());
				list.add(d);
			}
		}
		return list;
	}

	/** Removes the camera from the signed-in account: the owner unbinds it, a sharer drops the share. */
	public synchronized void deleteDevice(String deviceId, String coreCode) {
		checkEnterprise(coreCode);
		String name = session();
		SimCamera cam = cameras.get(deviceId);
		try {
			if (cam != null && cam.getOwner().equals(name)) {
				cam.setOwner("");
			} else if (cam != null && cam.isSharedWith(name)) {
				cam.unshare(name);
			} else {
				throw new SdkException("This device is not in your list");
			}
		} catch (JSONException e) {
			throw new SdkException(e.getMessage());
		}
		save();
	}

	/** Runs a device command; the camera's reply reaches the registered callbacks on the main thread. */
	public synchronized BaseCmdResponse command(String deviceId, byte[] data) {
		SimCamera cam = cameras.get(deviceId);
		if (cam == null) {
			throw new SdkException("Unknown device");
		}
		if (!cam.isOnline()) {
			throw new SdkException("Device is offline");
		}
		try {
			JSONObject reply = cam.handle(data);
			save();
			push(deviceId, reply);
			return new BaseCmdResponse(0, String.valueOf(reply.getInt("result")));
		} catch (JSONException e) {
			throw new SdkException("Bad command: " + e.getMessage());
		}
	}

	void push(final String deviceId, JSONObject reply) {
		final byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		main.post(() -> Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher()
				.dispatch(deviceId, MsgType.EXTEND_DATA, bytes));
	}

	/** A streaming camera reports its battery (cmd 24656); every minute it also drains or charges. */
	public void pushBattery(SimCamera cam, boolean minutePassed) {
		if (!cam.isBattery()) {
			return;
		}
		synchronized (this) {
			try {
				if (minutePassed) {
					cam.streamedMinute();
					save();
				}
				push(cam.getId(), cam.battery());
			} catch (JSONException e) {
				Log.e(TAG, "battery report", e);
			}
		}
	}

	void reboot(final SimCamera cam) throws JSONException {
		cam.setRebooting(true);
		main.postDelayed(() -> {
			try {
				cam.setRebooting(false);
			} catch (JSONException ignored) {
			}
		}, REBOOT_MS);
	}

	JSONArray wifiScan() {
		return data.optJSONArray("wifiScan");
	}

	// ---- firmware ----

	/** The newest firmware of the camera's product model (its own version when none is listed). */
	public synchronized String latestFirmware(SimCamera cam) {
		return data.optJSONObject("latestFirmware").optString(String.valueOf(cam.getProductModel()), cam.getFirmware());
	}

	/** Upgrades step by step (10 % per UPGRADE_STEP_MS on the main looper), then runs the latest firmware. */
	public synchronized void upgrade(final SimCamera cam, final Observer<Integer> progress) {
		if (!cam.isOnline() || cam.getUpgradeStatus() != 0) {
			progress.onError(new SdkException(cam.isOnline() ? "Upgrade already running" : "Device is offline"));
			return;
		}
		cam.setUpgradeStatus(1);
		for (int step = 1; step <= 10; step++) {
			final int percent = step * 10;
			main.postDelayed(() -> {
				if (percent == 100) {
					synchronized (SimCloud.this) {
						try {
							cam.setFirmware(latestFirmware(cam));
						} catch (JSONException ignored) {
						}
						cam.setUpgradeStatus(0);
						save();
					}
				}
				progress.onNext(percent);
				if (percent == 100) {
					progress.onCompleted();
				}
			}, step * UPGRADE_STEP_MS);
		}
	}
}
