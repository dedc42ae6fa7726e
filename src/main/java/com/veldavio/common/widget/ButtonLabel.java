package com.veldavio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * The word with an image button whose visibility the code changes: it shows and hides with the
 * view that android:labelFor names.
 */
public class ButtonLabel extends TextView implements ViewTreeObserver.OnPreDrawListener {

	public ButtonLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnPreDrawListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnPreDrawListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onPreDraw() {
		View button = ((View) getParent()).findViewById(getLabelFor());
		if (button == null || button.getVisibility() == getVisibility()) {
			return true;
		}
		setVisibility(button.getVisibility());
		return false;
	}
}
