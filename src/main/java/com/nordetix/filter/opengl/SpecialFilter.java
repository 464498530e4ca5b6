/*
 * Maps each enum constant to a RenderFilterInf class and creates a new instance of it by
 * reflection when asked. Callers get a fresh, unconfigured filter from each getFilter call, and
 * any reflection error reaches them as one of the declared exceptions.
 */
package com.nordetix.filter.opengl;

import com.nordetix.filter.opengl.filter.BoxBlurFilter;
import com.nordetix.filter.opengl.filter.BoxBlurFilter.BlurFilterHorizontal;
import com.nordetix.filter.opengl.filter.BoxBlurFilter.BlurFilterVertical;
import com.nordetix.filter.opengl.filter.BrightnessFilter;
import com.nordetix.filter.opengl.filter.ContrastFilter;
import com.nordetix.filter.opengl.filter.ExposureFilter;
import com.nordetix.filter.opengl.filter.HueFilter;
import com.nordetix.filter.opengl.filter.PixelationFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.filter.SharpenFilter;
import com.nordetix.filter.opengl.filter.WhiteBalanceFilter;

import java.lang.reflect.InvocationTargetException;

public enum SpecialFilter {
	BLUR(BoxBlurFilter.class), BLUR_HOR(BlurFilterHorizontal.class), BLUR_VER(BlurFilterVertical.class), SHARPEN(
			SharpenFilter.class), EXPOSURE(ExposureFilter.class),

	WHITE_BALANCE(WhiteBalanceFilter.class), HUE(HueFilter.class), BRIGHTNESS(BrightnessFilter.class), PIXELATION(
			PixelationFilter.class), CONTRAST(ContrastFilter.class);

	/**
	 * Set once in the constructor and used only by getFilter.
	 */
	private Class<? extends RenderFilterInf> mFilterClass;

	private SpecialFilter(Class<? extends RenderFilterInf> filterClass) {
		mFilterClass = filterClass;
	}

	public RenderFilterInf getFilter() throws IllegalAccessException, InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		// Needs a public no-argument constructor; if there is none, getConstructor throws
		// NoSuchMethodException.
		return mFilterClass.getConstructor().newInstance();
	}
}
