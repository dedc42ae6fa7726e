package com.velravik.video.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Finishes its activity when the account is forced out (local broadcast ACTION). */
public class ForceLogoutBroadcastFinishReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.velravik.video.force_logout";
	private final Activity activity;

	public ForceLogoutBroadcastFinishReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
