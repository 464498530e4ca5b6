/*
 * Adds only a bitmap setter to the renderer contract.
 */
package com.nordetix.filter.opengl.renderer;

import android.graphics.Bitmap;

/**
 * A renderer whose input is a bitmap.
 */
public interface RCOpenGLTextureRenderer extends RCOpenGLRenderer {

	void setBitmap(Bitmap bitmap);
}
