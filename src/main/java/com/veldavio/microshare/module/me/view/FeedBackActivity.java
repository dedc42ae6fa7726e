/*
 * Screen that only supplies PlainActivity with the activity_feedback layout and the me_feedback
 * string.
 */
package com.veldavio.microshare.module.me.view;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class FeedBackActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected int getTitleId() {
		return R.string.me_feedback;
	}
}
