/*
 * Alarm message screen that gives PlainActivity its layout and title, then appends the selected
 * cloud camera's alias and id to tvInfo.
 */
package com.veldavio.microshare.module.device.view;

import android.widget.TextView;

import com.elneren.tools.SystemValue;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.PlainActivity;
import com.velravik.sdk.platform.entity.device.Device;

public class AlarmMsgActivity extends PlainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_alarm_msg;
	}

	@Override
	protected int getTitleId() {
		return R.string.alarm_msg_title;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// A cloud camera is not handed over: it is the one at SystemValue.shix_position.
		if (SystemValue.shix_devicetype == 1 && SystemValue.shix_position < SystemValue.mDNDeviceList.size()) {
			Device device = SystemValue.mDNDeviceList.get(SystemValue.shix_position).getDnDevice();
			((TextView) findViewById(R.id.tvInfo)).append("device: " + device.getAlias() + " (" + device.getDeviceId() + ")");
		}
	}
}
