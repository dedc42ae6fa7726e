/*
 * Screen with layout activity_capture and title capture_title; the rest of its behaviour comes
 * from PlainActivity.
 */
package com.veldavio.microshare.zxing;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class CaptureActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_capture;
	}

	@Override
	protected int getTitleId() {
		return R.string.capture_title;
	}
}
