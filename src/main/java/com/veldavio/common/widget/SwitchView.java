/*
 * A self-drawn on/off switch. Every accepted touch ends in performClick, which flips the state
 * itself when no listener is set and otherwise only reports to the listener. onDraw reads opened
 * to pick the colours and place the knob.
 */
package com.veldavio.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veldavio.microshare.R;

/**
 * A switch drawn as a rounded track with a knob. A tap only asks the listener
 * (toggleToOn/toggleToOff); the listener decides by calling setOpened, which never calls it back.
 */
public class SwitchView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean opened;
	private OnStateChangedListener listener;

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public interface OnStateChangedListener {
		void toggleToOn(SwitchView view);

		void toggleToOff(SwitchView view);
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
		// invalidate schedules onDraw, so the knob moves on the next frame.
		invalidate();
	}

	@Override
	public boolean performClick() {
		super.performClick();
		// With no listener the view flips itself; with one, the state stays as it is until the
		// listener calls setOpened.
		if (listener == null) {
			setOpened(!opened);
		} else if (opened) {
			listener.toggleToOff(this);
		} else {
			listener.toggleToOn(this);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a release inside the view's bounds counts as a tap, so a finger dragged off the
		// view and lifted does nothing.
		if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()
				&& event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
			performClick();
			return true;
		}
		// Returning true while enabled keeps the gesture coming so that ACTION_UP arrives; when
		// disabled, touches are not consumed.
		return isEnabled();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Wants 52x30 dp; resolveSize uses an exact size from the parent instead, or caps the
		// wanted size at an AT_MOST limit.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// r is half the height, so both ends of the track are semicircles.
		float w = getWidth(), h = getHeight(), r = h / 2f;
		paint.setColor(getResources().getColor(opened ? R.color.common_switch_on : R.color.common_switch_off));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(getResources().getColor(R.color.common_switch_knob));
		// The knob sits at the right end when opened and at the left when closed, with radius r
		// minus h/10: for h = 30 px, r = 15 and the knob radius is 12, leaving a 3 px rim.
		canvas.drawCircle(opened ? w - r : r, r, r - h / 10f, paint);
	}
}
