package com.valmenix.Library;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL surface and each frame to native code. GameGLSurfaceView sets _pause while the game
 * is paused, and no frame is drawn then.
 */
public class GameRenderer implements GLSurfaceView.Renderer {
	boolean _pause = false;
	private Activity _activity;

	public GameRenderer(Activity activity) {
		_activity = activity;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (!_pause) {
			nativeDefaultRender();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		nativeDefaultSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		nativeDefaultSurfaceChanged(width, height);
	}

	private native void nativeDefaultRender();
	private native void nativeDefaultSurfaceCreated();
	private native void nativeDefaultSurfaceChanged(int width, int height);
}
