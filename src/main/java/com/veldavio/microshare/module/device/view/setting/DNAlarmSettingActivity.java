/*
 * Screen that only supplies PlainActivity with the activity_setting_dn_alarm layout and the
 * dn_alarm_setting_title string.
 */
package com.veldavio.microshare.module.device.view.setting;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class DNAlarmSettingActivity extends PlainActivity {
	protected int getLayoutId() { return R.layout.activity_setting_dn_alarm; }
	protected int getTitleId() { return R.string.dn_alarm_setting_title; }
}
