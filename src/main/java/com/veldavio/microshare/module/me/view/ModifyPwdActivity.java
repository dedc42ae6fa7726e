/*
 * Screen that only supplies PlainActivity with the activity_modify_pwd layout and the
 * me_modify_pwd string.
 */
package com.veldavio.microshare.module.me.view;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class ModifyPwdActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_pwd;
	}

	@Override
	protected int getTitleId() {
		return R.string.me_modify_pwd;
	}
}
