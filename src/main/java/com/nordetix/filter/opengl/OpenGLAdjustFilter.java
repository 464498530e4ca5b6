/*
 * Applies brightness, contrast, saturation and temperature adjustments on the GPU. Each value is
 * held as an integer percentage and turned into a factor only when getOpenGLFilter builds a fresh
 * ImageAdjustFilter.AdjustFilter, so setter changes take effect on the next render. It uses the
 * fixed index -100, reads nothing from JSON config, and takes no progress intensity or lomo
 * setting.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.ImageAdjustFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

import java.io.IOException;

import org.json.JSONObject;

public class OpenGLAdjustFilter extends OpenGLFilter {

	private static final long serialVersionUID = 1L;
	private static final int BRIGHTNESS_DEFAULT = 100;
	private static final int CONTRAST_DEFAULT = 100;
	private static final int SATURATION_DEFAULT = 100;
	private static final int TEMPERATURE_DEFAULT = 100;

	private int mBrightness = BRIGHTNESS_DEFAULT;
	private int mContrast = CONTRAST_DEFAULT;
	private int mSaturation = SATURATION_DEFAULT;
	private int mTemperature = TEMPERATURE_DEFAULT;

	private FilterOptions mOpts;
	public OpenGLAdjustFilter(FilterOptions options) {
		// The options go only to AdjustFilter; the superclass constructor receives none.
		super(-100, false);
		this.mOpts = options;
	}

	public OpenGLAdjustFilter() {
		this(null);
	}

	@Override
	public RenderFilterInf getOpenGLFilter(Context context) throws IOException {
		ImageAdjustFilter.AdjustFilter filter = new ImageAdjustFilter.AdjustFilter(context, mOpts);
		// Example: a stored brightness of 150 becomes a factor of 1.5, and the default 100 becomes
		// 1.0.
		filter.setBrightness(this.mBrightness / 100F);
		filter.setContrast(this.mContrast / 100F);
		filter.setSaturation(this.mSaturation / 100F);
		filter.setTemperature(this.mTemperature / 100F);
		return filter;
	}

	@Override
    public boolean isFilterProgressAble() {
	    return false;
    }

	@Override
    protected void onConfig(Context context, JSONObject json) {
    }

	@Override
    public boolean isLomoEnable() {
	    return false;
    }

	@Override
    public void setLomo(boolean shouldLomo) {
    }
	
	/**
	 * 设置亮度，100为原值
	 * @param progress
	 */
	public void setBrightness(int progress){
		this.mBrightness = progress;
	}
	
	/**
	 * 设置对比度，100为原值
	 * @param progress
	 */
	public void setContrast(int progress){
		this.mContrast = progress;
	}
	
	/**
	 * 设置饱和度，100为原值
	 * @param progress
	 */
	public void setSaturation(int progress){
		this.mSaturation = progress;
	}
	
	/**
	 * 设置色温，100为原值
	 * @param progress
	 */
	public void setTemperature(int progress){
		this.mTemperature = progress;
	}
}
