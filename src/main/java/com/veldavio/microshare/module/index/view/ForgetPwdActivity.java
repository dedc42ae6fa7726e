/*
 * Screen that only supplies PlainActivity with the activity_forget_pwd layout and the
 * forget_pwd_title string.
 */
package com.veldavio.microshare.module.index.view;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class ForgetPwdActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_forget_pwd;
	}

	@Override
	protected int getTitleId() {
		return R.string.forget_pwd_title;
	}
}
