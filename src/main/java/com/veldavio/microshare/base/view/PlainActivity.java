/*
 * A placeholder screen. Subclasses give only a layout and a title id; initViews shows the title
 * and a back button and writes each intent extra as a "key: value" line into tvInfo.
 */
package com.veldavio.microshare.base.view;

import android.os.Bundle;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.presenter.BasePresenter;
import com.veldavio.microshare.module.device.model.entity.Device;

/**
 * A screen that has no function of its own yet: its own layout, a title, and the device and
 * extras it was handed.
 */
public abstract class PlainActivity extends BaseActivity {

	protected abstract int getLayoutId();

	protected abstract int getTitleId();

	@Override
	protected BasePresenter createPresenter() {
		// No presenter, so presenter stays null for these screens.
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate, so the base has already made the presenter and tinted the
		// status bar when the init hooks run.
		setContentView(getLayoutId());
	}

	@Override
	protected void initViews() {
		setHeadTitle(getString(getTitleId()));
		showBack(true);
		StringBuilder info = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				// A Device extra is shown as its AP name and id, as in "Cam (ID1)"; other values
				// show through their toString.
				if (value instanceof Device) {
					value = ((Device) value).getDeviceAPName() + " (" + ((Device) value).getDeviceId() + ")";
				}
				info.append(key).append(": ").append(value).append('\n');
			}
		}
		((TextView) findViewById(R.id.tvInfo)).setText(info.toString().trim());
	}

	@Override
	protected void initEvents() {
	}
}
