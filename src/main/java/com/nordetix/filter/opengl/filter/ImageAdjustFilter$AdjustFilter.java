package com.nordetix.filter.opengl.filter;

import android.content.Context;

import com.nordetix.filter.opengl.FilterOptions;

import java.io.IOException;

/**
 * ImageAdjustFilter for brightness, contrast, saturation and temperature only: blur, sharpen and
 * vignette stay off. A top-level class of this name, as its caller imports it.
 */
public class ImageAdjustFilter$AdjustFilter extends ImageAdjustFilter {

	public ImageAdjustFilter$AdjustFilter(Context context, FilterOptions opts) throws IOException {
		super(context, opts);
	}
}
