package com.veldavio.microshare.module.me.view;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class MenuHelepActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_menu_help;
	}

	@Override
	protected int getTitleId() {
		// putType 0 shows the terms of use, 1 the privacy policy.
		return getIntent().getIntExtra("putType", 0) == 1 ? R.string.read_privacy : R.string.read_terms;
	}
}
