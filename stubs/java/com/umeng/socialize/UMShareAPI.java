// Stand-in for the UMeng share SDK, which cannot be had: no share platform is reachable, so it
// only keeps the last activity result it was handed until released.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
	private static UMShareAPI instance;
	private int lastRequestCode = -1;
	private int lastResultCode;
	private Intent lastData;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		lastRequestCode = requestCode;
		lastResultCode = resultCode;
		lastData = data;
	}

	public void release() {
		lastRequestCode = -1;
		lastData = null;
	}
}
