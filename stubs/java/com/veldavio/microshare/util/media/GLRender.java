/*
 * Stand-in for the app's OpenGL video renderer (its decoder and shaders cannot be had here): a plain
 * GLSurfaceView.Renderer that clears to one solid colour and counts the frames it was given.
 */
package com.veldavio.microshare.util.media;

import android.opengl.GLSurfaceView;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRender implements GLSurfaceView.Renderer {
	private final AtomicInteger frames = new AtomicInteger();

	public GLRender(GLSurfaceView view) {
	}

	/** One decoded video frame (8-bit grey pixels). */
	public void writeFrame(byte[] data, int width, int height) {
		frames.incrementAndGet();
	}

	public int getFrameCount() {
		return frames.get();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0.1f, 0.35f, 0.3f, 1f);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
}
