package com.veldavio.microshare.module.device.view.live;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;

/**
 * The playback screen: it shows the extras the live view hands it (userId, product_type,
 * deviceUTCOffset).
 */
public class RecordFileSearchActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_record_file_search;
	}

	@Override
	protected int getTitleId() {
		return R.string.record_search_title;
	}
}
