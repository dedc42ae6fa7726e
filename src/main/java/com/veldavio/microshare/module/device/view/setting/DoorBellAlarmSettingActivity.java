/*
 * Screen that only supplies PlainActivity with the activity_setting_doorbell_alarm layout and the
 * doorbell_alarm_setting_title string.
 */
package com.veldavio.microshare.module.device.view.setting;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class DoorBellAlarmSettingActivity extends PlainActivity {
	protected int getLayoutId() { return R.layout.activity_setting_doorbell_alarm; }
	protected int getTitleId() { return R.string.doorbell_alarm_setting_title; }
}
