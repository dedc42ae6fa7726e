/*
 * Screen that only supplies PlainActivity with the activity_setting_leave_msg layout and the
 * leave_msg_setting_title string.
 */
package com.veldavio.microshare.module.device.view.setting;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class LeaveMsgSettingActivity extends PlainActivity {
	protected int getLayoutId() { return R.layout.activity_setting_leave_msg; }
	protected int getTitleId() { return R.string.leave_msg_setting_title; }
}
