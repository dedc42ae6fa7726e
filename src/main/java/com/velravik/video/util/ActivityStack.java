package com.velravik.video.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open activities, so that logout can close them all. */
public class ActivityStack {
	private static final List<Activity> ACTIVITIES = new ArrayList<>();

	public static synchronized void add(Activity activity) {
		ACTIVITIES.add(activity);
	}

	public static synchronized void remove(Activity activity) {
		ACTIVITIES.remove(activity);
	}

	/** Finishes every tracked activity. */
	public static synchronized void clearAll() {
		for (Activity a : new ArrayList<>(ACTIVITIES)) {
			a.finish();
		}
		ACTIVITIES.clear();
	}
}
