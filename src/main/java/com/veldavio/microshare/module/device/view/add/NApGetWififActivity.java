/*
 * Screen that only supplies PlainActivity with the activity_n_ap_get_wifif layout and the
 * napgetwifi_title string; no behaviour of its own.
 */
package com.veldavio.microshare.module.device.view.add;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class NApGetWififActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_n_ap_get_wifif;
	}

	@Override
	protected int getTitleId() {
		return R.string.napgetwifi_title;
	}
}
