/*
 * Tags its row view with itself and caches views looked up by id. Each id is searched with
 * findViewById once per row; later calls get the cached view. setText returns the holder so calls
 * can be chained.
 */
package com.veldavio.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one list row and caches the views found in it by id.
 */
public class ViewHolder {
	private final View convertView;
	private final SparseArray<View> views = new SparseArray<>();

	ViewHolder(View convertView) {
		this.convertView = convertView;
		// Tagging the row lets CommonAdapter.getView recover this holder from a recycled
		// convertView.
		convertView.setTag(this);
	}

	View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		// A cache miss searches the row and stores the result, so later lookups of the same id
		// skip findViewById.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (V) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}
}
