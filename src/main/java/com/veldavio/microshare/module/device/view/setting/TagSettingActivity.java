/*
 * Screen that only supplies PlainActivity with the activity_setting_tag layout and the
 * tag_setting_title string.
 */
package com.veldavio.microshare.module.device.view.setting;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class TagSettingActivity extends PlainActivity {
	protected int getLayoutId() { return R.layout.activity_setting_tag; }
	protected int getTitleId() { return R.string.tag_setting_title; }
}
