/*
 * List adapter for the messages tab that shows each MsgMode's devName in one inflated row. It
 * keeps the caller's list rather than a copy, so changes to that list show only after the adapter
 * is told the data changed.
 */
package com.veldavio.microshare.module.device.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.model.entity.MsgMode;

import java.util.ArrayList;

/**
 * The rows of the messages tab.
 */
public class MsgAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<MsgMode> list;

	public MsgAdapter(Context context, ArrayList<MsgMode> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not stay with its row when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is no recycled view to reuse; false applies
			// parent's layout params without attaching the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_msg, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvMsgName)).setText(list.get(position).getDevName());
		return convertView;
	}
}
