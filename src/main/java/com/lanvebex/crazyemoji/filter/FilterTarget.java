/*
 * Applies an OpenGL filter, with a background-mode flag, and exposes the resulting bitmap.
 */
package com.lanvebex.crazyemoji.filter;

import android.graphics.Bitmap;

import com.nordetix.filter.opengl.Filter;

public interface FilterTarget {
	void applyFilter(Filter filter, boolean backgroundMode);
	Bitmap getBitmap();
}
