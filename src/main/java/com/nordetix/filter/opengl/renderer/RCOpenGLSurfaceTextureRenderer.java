/*
 * Extends the renderer contract with a frame listener and a way to hand the SurfaceTexture to
 * another source.
 */
package com.nordetix.filter.opengl.renderer;

import com.nordetix.filter.opengl.bean.OnFramePreparedListener;
import com.nordetix.filter.opengl.bean.RCSurfaceTextureInterface;

/**
 * A renderer whose input is the frames a source (a camera preview or a video) sends to a
 * SurfaceTexture.
 */
public interface RCOpenGLSurfaceTextureRenderer extends RCOpenGLRenderer {

	/**
	 * Told, on the GL thread, after each frame that brought a new image.
	 */
	void setOnFramePreparedListener(OnFramePreparedListener listener);

	/**
	 * Hands the SurfaceTexture to a new source.
	 */
	void setSurfaceTextureObject(RCSurfaceTextureInterface textureObject);
}
