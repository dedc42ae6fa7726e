/*
 * Screen that only supplies PlainActivity with the activity_setting_email layout and the
 * email_setting_title string.
 */
package com.veldavio.microshare.module.device.view.setting;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class EmailSettingActivity extends PlainActivity {
	protected int getLayoutId() { return R.layout.activity_setting_email; }
	protected int getTitleId() { return R.string.email_setting_title; }
}
