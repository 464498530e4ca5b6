package com.nordetix.filter.opengl.bean;

import android.graphics.SurfaceTexture;

/**
 * A source of frames (a camera preview or a video) for a surface texture renderer.
 */
public interface RCSurfaceTextureInterface {

	/**
	 * Called on the GL thread with the SurfaceTexture the renderer draws from; the source sends its
	 * frames to it.
	 */
	void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);
}
