/*
 * Screen that only supplies PlainActivity with the activity_n_ap_config layout and the
 * napconfig_title string; no behaviour of its own.
 */
package com.veldavio.microshare.module.device.view.add;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class NApConfigActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_n_ap_config;
	}

	@Override
	protected int getTitleId() {
		return R.string.napconfig_title;
	}
}
