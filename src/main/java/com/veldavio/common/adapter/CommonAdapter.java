package com.veldavio.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that inflates one row layout and lets the subclass fill each row in convert.
 * setData takes a copy, so the rows change only when the caller hands a list over.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	private final LayoutInflater inflater;
	private final int layoutRes;
	private List<T> data;

	public CommonAdapter(Context context, List<T> data, int layoutRes) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		setData(data);
	}

	public abstract void convert(ViewHolder holder, T item);

	public void setData(List<T> data) {
		this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = convertView == null
				? new ViewHolder(inflater.inflate(layoutRes, parent, false))
				: (ViewHolder) convertView.getTag();
		convert(holder, getItem(position));
		return holder.getConvertView();
	}
}
