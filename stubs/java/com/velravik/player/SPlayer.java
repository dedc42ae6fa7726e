// Stand-in for the vendor video player library (com.velravik.player), which cannot be had.
// It is a renderer stand-in: a plain View that shows a solid frame while video runs and counts
// the frames it was given.
package com.velravik.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class SPlayer extends View {
	public static final int VIDEO_COLOR = 0xFF2E7D32;
	private final AtomicInteger frames = new AtomicInteger();
	private volatile byte[] lastFrame;
	private volatile boolean showing;

	public SPlayer(Context context) {
		super(context);
	}

	public SPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows a frame; callable from any thread. */
	public void renderFrame(byte[] frame) {
		lastFrame = frame;
		frames.incrementAndGet();
		if (!showing) {
			showing = true;
			postInvalidate();
		}
	}

	/** Video ended: back to a black screen. */
	public void stopRender() {
		showing = false;
		postInvalidate();
	}

	public boolean isShowingVideo() {
		return showing;
	}

	public int getFrameCount() {
		return frames.get();
	}

	public byte[] getLastFrame() {
		return lastFrame;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(showing ? VIDEO_COLOR : Color.BLACK);
	}
}
