/*
 * Screen that only supplies PlainActivity with the activity_setting_sd layout and the
 * sd_setting_title string.
 */
package com.veldavio.microshare.module.device.view.setting;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class SDSettingActivity extends PlainActivity {
	protected int getLayoutId() { return R.layout.activity_setting_sd; }
	protected int getTitleId() { return R.string.sd_setting_title; }
}
