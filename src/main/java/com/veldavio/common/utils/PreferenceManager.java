/*
 * Holds one SharedPreferences file for the whole app behind a static instance. init must run
 * before getInstance returns anything usable, and each call to init replaces the instance and the
 * file it uses.
 */
package com.veldavio.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-wide preference file, opened once by init(context, name).
 */
public class PreferenceManager {
	private static PreferenceManager instance;
	private final SharedPreferences prefs;

	private PreferenceManager(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public static synchronized void init(Context context, String name) {
		// Opened through the application context, so the instance keeps no screen alive.
		instance = new PreferenceManager(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	/** Null until init has run. */
	public static PreferenceManager getInstance() {
		return instance;
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public void putString(String key, String value) {
		// apply changes the in-memory values at once and writes to disk in the background, so a
		// getString right after already sees the new value.
		prefs.edit().putString(key, value).apply();
	}

	public void remove(String key) {
		prefs.edit().remove(key).apply();
	}
}
