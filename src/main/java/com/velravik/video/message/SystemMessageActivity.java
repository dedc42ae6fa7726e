/*
 * Supplies the layout and title resources to PlainActivity for the system message screen.
 */
package com.velravik.video.message;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

public class SystemMessageActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_system_message;
	}

	@Override
	protected int getTitleId() {
		return R.string.n_message_system;
	}
}
