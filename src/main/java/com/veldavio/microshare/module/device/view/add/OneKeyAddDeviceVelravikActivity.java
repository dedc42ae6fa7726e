/*
 * Screen that only supplies PlainActivity with the activity_one_key_add_device layout and the
 * onekey_add_title string; no behaviour of its own.
 */
package com.veldavio.microshare.module.device.view.add;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class OneKeyAddDeviceVelravikActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_one_key_add_device;
	}

	@Override
	protected int getTitleId() {
		return R.string.onekey_add_title;
	}
}
