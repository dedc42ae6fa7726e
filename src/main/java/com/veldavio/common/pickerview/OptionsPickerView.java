/*
 * Builds a bottom-aligned, full-width dialog from the common_picker_options layout when
 * constructed. setPicker turns the items into wheel labels and resets the range and selection. The
 * remaining setters style the title and buttons or change how the dialog behaves. The class
 * listens to both buttons itself: either one closes the dialog, and only Submit with a listener
 * and at least one item reports the wheel's value.
 */
package com.veldavio.common.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.veldavio.microshare.R;

import java.util.ArrayList;

/**
 * A bottom dialog with a title, Cancel and Submit over a wheel of the items' toString().
 * Submit reports the chosen index as options1 (options2 and options3 are always 0).
 */
public class OptionsPickerView<T> implements View.OnClickListener {
	private final Context context;
	private final Dialog dialog;
	private final TextView tvTitle, tvCancel, tvSubmit;
	private final NumberPicker picker;
	private ArrayList<T> items;
	private boolean cyclic;
	private OnOptionsSelectListener listener;

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int options2, int options3);
	}

	public OptionsPickerView(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_picker_options);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		tvTitle = (TextView) dialog.findViewById(R.id.tvPickerTitle);
		tvCancel = (TextView) dialog.findViewById(R.id.tvPickerCancel);
		tvSubmit = (TextView) dialog.findViewById(R.id.tvPickerSubmit);
		picker = (NumberPicker) dialog.findViewById(R.id.npPickerOptions);
		// Blocks focus on the wheel's inner text field, so it cannot be edited and the keyboard
		// does not open for it.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		tvCancel.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}

	public void setPicker(ArrayList<T> items) {
		this.items = items;
		int n = items == null ? 0 : items.size();
		// At least one label is made, so a null or empty list shows a single blank row and the
		// maximum value is 0.
		String[] labels = new String[Math.max(n, 1)];
		labels[0] = "";
		for (int i = 0; i < n; i++) {
			labels[i] = String.valueOf(items.get(i));
		}
		// Clearing the old labels first lets the range change without the previous array being
		// checked against the new maximum, for example when going from 2 items to 5.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(labels.length - 1);
		picker.setDisplayedValues(labels);
		picker.setValue(0);
		// Reapplied because the range was just replaced; cyclic keeps whatever setCyclic last
		// chose.
		picker.setWrapSelectorWheel(cyclic);
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
	}

	public void setCancleText(String text) {
		tvCancel.setText(text);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setTitleSize(int sp) {
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setSumitTextSize(int sp) {
		tvSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	/** @param colorRes a colour resource id */
	public void setTitleColor(int colorRes) {
		// Takes a colour resource id, which Resources.getColor resolves; a raw colour value passed
		// here is not a valid id.
		tvTitle.setTextColor(context.getResources().getColor(colorRes));
	}

	/** @param colorRes a colour resource id */
	public void setSumitTextColor(int colorRes) {
		tvSubmit.setTextColor(context.getResources().getColor(colorRes));
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		picker.setWrapSelectorWheel(cyclic);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Submit reports only when a listener is set and real items exist, so the blank row of an
		// empty list is never reported; the last two arguments are always 0.
		if (v == tvSubmit && listener != null && items != null && !items.isEmpty()) {
			listener.onOptionsSelect(picker.getValue(), 0, 0);
		}
		// Both Cancel and Submit close the dialog when it is showing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
