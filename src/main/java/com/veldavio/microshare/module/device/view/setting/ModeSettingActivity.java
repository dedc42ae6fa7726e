/*
 * Screen that only supplies PlainActivity with the activity_setting_mode layout and the
 * mode_setting_title string.
 */
package com.veldavio.microshare.module.device.view.setting;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class ModeSettingActivity extends PlainActivity {
	protected int getLayoutId() { return R.layout.activity_setting_mode; }
	protected int getTitleId() { return R.string.mode_setting_title; }
}
