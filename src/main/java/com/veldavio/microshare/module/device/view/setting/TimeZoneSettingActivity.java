/*
 * Screen that only supplies PlainActivity with the activity_setting_timezone layout and the
 * timezone_setting_title string.
 */
package com.veldavio.microshare.module.device.view.setting;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class TimeZoneSettingActivity extends PlainActivity {
	protected int getLayoutId() { return R.layout.activity_setting_timezone; }
	protected int getTitleId() { return R.string.timezone_setting_title; }
}
