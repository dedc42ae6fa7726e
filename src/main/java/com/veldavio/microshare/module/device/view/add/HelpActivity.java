/*
 * Screen that only supplies PlainActivity with the activity_help layout and the me_help string as
 * its title.
 */
package com.veldavio.microshare.module.device.view.add;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class HelpActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_help;
	}

	@Override
	protected int getTitleId() {
		return R.string.me_help;
	}
}
