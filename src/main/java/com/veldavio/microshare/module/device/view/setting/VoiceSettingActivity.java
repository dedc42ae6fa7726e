/*
 * Screen that only supplies PlainActivity with the activity_setting_voice layout and the
 * voice_setting_title string.
 */
package com.veldavio.microshare.module.device.view.setting;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class VoiceSettingActivity extends PlainActivity {
	protected int getLayoutId() { return R.layout.activity_setting_voice; }
	protected int getTitleId() { return R.string.voice_setting_title; }
}
