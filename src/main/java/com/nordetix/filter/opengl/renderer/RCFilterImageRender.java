/*
 * Adapts RCFilterRender for a bitmap shown in a view. The bitmap upload and the strength change
 * are queued as tasks for the GL thread, because they touch GL objects; rotation goes through
 * setCameraRotation.
 */
package com.nordetix.filter.opengl.renderer;

import android.graphics.Bitmap;

import com.nordetix.filter.opengl.utils.OpenGLUtils;
import com.nordetix.filter.opengl.utils.Rotation;

/**
 * FilterImageView's renderer: RCFilterRender drawing upright on screen, whose bitmap can be
 * replaced and turned, and whose filter strength can change.
 */
public class RCFilterImageRender extends RCFilterRender {

	public RCFilterImageRender() {
		super(false);
	}

	/**
	 * Each bitmap replaces the last one, in the same texture.
	 */
	@Override
	public void setBitmap(final Bitmap bitmap) {
		// Queued so the upload runs on the GL thread with its context current, at the start of the
		// next frame.
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				mTexture = OpenGLUtils.loadTexture(bitmap, mTexture);
				mImageWidth = bitmap.getWidth();
				mImageHeight = bitmap.getHeight();
				if (mFilter != null) {
					// A filter added later gets no size from here.
					mFilter.onTextureSizeChange(mImageWidth, mImageHeight);
				}
			}
		});
	}

	/**
	 * Turns the bitmap clockwise by rotation degrees, rounded down to a quarter turn; -90 is 270.
	 */
	public void setRotation(int rotation) {
		// -90 gives (-90 + 360) % 360 = 270 and index 3; 135 gives 135 / 90 = 1, so index 1.
		setCameraRotation(Rotation.values()[(rotation % 360 + 360) % 360 / 90]);
	}

	/**
	 * The strength (0 to 1) of the filter; it applies from the next frame.
	 */
	public void setFilterProgress(final float progress) {
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				if (mFilter != null) {
					// Queued like the bitmap, so the change is ordered with other GL-thread work.
					mFilter.setSpecIntensity(progress);
				}
			}
		});
	}
}
