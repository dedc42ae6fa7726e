/*
 * Screen that only supplies PlainActivity with the activity_device_info layout and the
 * device_info_title string.
 */
package com.veldavio.microshare.module.device.view.setting;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class DeviceInfoActivity extends PlainActivity {
	protected int getLayoutId() { return R.layout.activity_device_info; }
	protected int getTitleId() { return R.string.device_info_title; }
}
