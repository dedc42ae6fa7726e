/*
 * Screen that only supplies PlainActivity with the activity_one_key_add_device_search layout and
 * the onekey_search_title string; no behaviour of its own.
 */
package com.veldavio.microshare.module.device.view.add;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class OneKeyAddDeviceVelravikSearchActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_one_key_add_device_search;
	}

	@Override
	protected int getTitleId() {
		return R.string.onekey_search_title;
	}
}
