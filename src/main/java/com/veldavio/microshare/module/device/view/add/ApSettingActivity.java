package com.veldavio.microshare.module.device.view.add;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

/**
 * The AP camera's Wi-Fi setup: it shows the device it was handed.
 */
public class ApSettingActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_ap_setting;
	}

	@Override
	protected int getTitleId() {
		return R.string.ap_setting_title;
	}
}
