/*
 * Screen with layout activity_cloud_state and title me_cloud; the rest comes from PlainActivity.
 */
package com.velravik.video.cloud;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class CloudStateActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_cloud_state;
	}

	@Override
	protected int getTitleId() {
		return R.string.me_cloud;
	}
}
