/*
 * Wraps the adjustable image settings (brightness, contrast, saturation, temperature, blur,
 * sharpen, vignette) as integer fields and turns them into a configured ImageAdjustFilter. Callers
 * set the integers through the setters, then call getOpenGLFilter, which builds a fresh filter and
 * scales each value to a float. Values are copied only when that filter is built, so later setter
 * calls do not reach a filter that already exists.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.ImageAdjustFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

import java.io.IOException;

import org.json.JSONObject;

public class OpenGLImageAdjustFilter extends OpenGLFilter {

	private static final long serialVersionUID = 1L;

	/**
	 * The first four settings default to 100, which the divisions in getOpenGLFilter turn into a
	 * ratio of 1.0.
	 */
	private static final int BRIGHTNESS_DEFAULT = 100;

	private static final int CONTRAST_DEFAULT = 100;

	private static final int SATURATION_DEFAULT = 100;

	private static final int TEMPERATURE_DEFAULT = 100;

	/**
	 * These settings default to 0 and are divided by 100, so they start at a factor of 0.0.
	 */
	private static final int BLUR_DEFAULT = 0;

	private static final int SHARPEN_DEFAULT = 0;

	private static final int VIGNETTE_DEFAULT = 0;

	private int mBrightness = BRIGHTNESS_DEFAULT;

	private int mContrast = CONTRAST_DEFAULT;

	private int mSaturation = SATURATION_DEFAULT;

	private int mTemperature = TEMPERATURE_DEFAULT;

	private int mBlur = BLUR_DEFAULT;

	private int mSharpen = SHARPEN_DEFAULT;

	private int mVignette = VIGNETTE_DEFAULT;
	
	private FilterOptions mOpts;

	public OpenGLImageAdjustFilter() {
		this(null);
	}
	public OpenGLImageAdjustFilter(FilterOptions opts) {
		super(-100,false);
		mOpts = opts;
	}

	@Override
	public RenderFilterInf getOpenGLFilter(Context context) throws IOException {
		ImageAdjustFilter filter =  new ImageAdjustFilter(context, mOpts);
		// The cast to float before dividing keeps fractions: 150 gives 1.5f, while plain integer
		// division would give 1.
		filter.setBrightness((float) mBrightness / BRIGHTNESS_DEFAULT);
		// Divided by the literal 100 rather than a default, so 30 gives 0.3f.
		filter.setBlur((float) mBlur / 100);
		filter.setContrast((float) mContrast / CONTRAST_DEFAULT);
		filter.setSaturation((float) mSaturation / SATURATION_DEFAULT);
		filter.setSharpen((float) mSharpen / 100);
		filter.setTemperature((float) mTemperature / TEMPERATURE_DEFAULT);
		filter.setVignette((float) mVignette / 100);
		return filter;
	}

	@Override
	protected void onConfig(Context context, JSONObject json) {

	}

	/**
	 * No range check is done here; any int is scaled as it is when the filter is built.
	 */
	public void setBrightness(int mBrightness) {
		this.mBrightness = mBrightness;
	}

	public void setContrast(int mContrast) {
		this.mContrast = mContrast;
	}

	public void setSaturation(int mSaturation) {
		this.mSaturation = mSaturation;
	}

	public void setTemperature(int mTemperature) {
		this.mTemperature = mTemperature;
	}

	public void setSharpen(int mSharpen) {
		this.mSharpen = mSharpen;
	}

	public void setBlur(int mBlur) {
		this.mBlur = mBlur;
	}

	public void setVignette(int mVignette) {
		this.mVignette = mVignette;
	}

	@Override
	public boolean isFilterProgressAble() {
		return false;
	}
	@Override
	public boolean isLomoEnable() {
		return false;
	}
	@Override
	public void setLomo(boolean shouldLomo) {
		
	}
	
	
	
}
