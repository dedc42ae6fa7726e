/*
 * Carries one Wi-Fi network's fields, with a toJson that writes the join request and a compareTo
 * that orders networks by dbm0. Sorting a list puts the smallest parsed dbm0 first and moves any
 * null or non-numeric value to the end. toJson reads the model it is passed, not this, and leaves
 * out dbm0 and dbm1.
 */
package com.veldavio.microshare.module.device.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A Wi-Fi network as the camera reports it (param 8212, keys = field names) and as it is sent back
 * to join it (8210). dbm0 is the signal loss: smaller is stronger.
 */
public class WifiModel implements Serializable, Comparable<WifiModel> {
	private static final long serialVersionUID = 1L;
	private String ssid;
	private int channel;
	private int mode;
	private int security;
	private String dbm0;
	private String dbm1;
	private int authType;
	private String wpaPsk;
	private String key1;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getSecurity() {
		return security;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	public String getDbm0() {
		return dbm0;
	}

	public void setDbm0(String dbm0) {
		this.dbm0 = dbm0;
	}

	public void setDbm1(String dbm1) {
		this.dbm1 = dbm1;
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public void setWpaPsk(String wpaPsk) {
		this.wpaPsk = wpaPsk;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String toJson(WifiModel model) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("ssid", model.ssid);
		obj.put("channel", model.channel);
		obj.put("mode", model.mode);
		obj.put("security", model.security);
		obj.put("authType", model.authType);
		// A null key is written as "" so the key is always present; org.json's put with a null
		// value would remove it instead.
		obj.put("wpaPsk", model.wpaPsk == null ? "" : model.wpaPsk);
		obj.put("key1", model.key1 == null ? "" : model.key1);
		return obj.toString();
	}

	/** Strongest signal first; an unreadable level sorts last. */
	@Override
	public int compareTo(WifiModel other) {
		// Example: dbm0 "45" against "70" compares 45 with 70 and returns a negative number, so
		// the "45" network sorts first.
		return Integer.compare(level(dbm0), level(other.dbm0));
	}

	private static int level(String dbm) {
		try {
			// trim lets " 45 " parse; a null dbm0 throws NullPointerException and "n/a" throws
			// NumberFormatException, and both are caught below.
			return Integer.parseInt(dbm.trim());
		} catch (RuntimeException e) {
			// MAX_VALUE compares above any parsed level, so an unreadable entry sorts last, and
			// two unreadable entries compare equal.
			return Integer.MAX_VALUE;
		}
	}
}
