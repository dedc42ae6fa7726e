/*
 * Screen that only supplies PlainActivity with the activity_add_device layout and the
 * add_device_title string.
 */
package com.veldavio.microshare.module.device.view.add;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class AddDeviceActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_device;
	}

	@Override
	protected int getTitleId() {
		return R.string.add_device_title;
	}
}
