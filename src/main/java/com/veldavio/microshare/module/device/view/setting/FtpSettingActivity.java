/*
 * Screen that only supplies PlainActivity with the activity_setting_ftp layout and the
 * ftp_setting_title string.
 */
package com.veldavio.microshare.module.device.view.setting;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class FtpSettingActivity extends PlainActivity {
	protected int getLayoutId() { return R.layout.activity_setting_ftp; }
	protected int getTitleId() { return R.string.ftp_setting_title; }
}
