/*
 * Screen that only supplies PlainActivity with the activity_my_file layout and the me_files
 * string.
 */
package com.veldavio.microshare.module.me.view;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class MyFileActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_file;
	}

	@Override
	protected int getTitleId() {
		return R.string.me_files;
	}
}
