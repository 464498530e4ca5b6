/*
 * Sets up a ThreeDFilter from a raw JSON config and can optionally set its green-blue and red
 * colour values. Both constructors load and apply the same config, and the second one also stores
 * the two colours. getRenderFilter builds the filter through the parent, then applies any colour
 * that is non-zero. Progress and lomo are reported as unsupported.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.FreedomFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.filter.ThreeDFilter;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;

public class OpenGLThreeDFilter extends OpenGLFreedomFilter {

	private static final long serialVersionUID = 1L;
	/**
	 * Zero means unset, so getRenderFilter leaves the filter's own colour in place when this is 0.
	 */
	private int mGBColor = 0;
	private int mRedColor = 0;

	public OpenGLThreeDFilter(Context context, FilterOptions opts) throws IOException, JSONException {
		super(-1, false, opts);
		String config = OpenGLUtils.loadRawSource(
				context,
				context.getResources().getIdentifier("com_nordetix_3d_filter_config", "raw",
						context.getPackageName()));
		setConfig(context, config);
	}

	/**
	 * Loads the same config as the two-argument constructor, then stores the colours to use when
	 * the filter is built.
	 */
	public OpenGLThreeDFilter(Context context, FilterOptions opts, int gb, int red) throws IOException, JSONException {
		super(-1, false, opts);
		String config = OpenGLUtils.loadRawSource(
				context,
				context.getResources().getIdentifier("com_nordetix_3d_filter_config", "raw",
						context.getPackageName()));
		setConfig(context, config);
		mGBColor = gb;
		mRedColor = red;
	}

	@Override
	protected FreedomFilter createFilter(Context context) throws IOException {
		// Shader sources come from the parent's getters, which the config set in the constructor
		// feeds.
		return new ThreeDFilter(getVertextShaderSource(context), getFragmentShaderSource(context));
	}

	@Override
	public RenderFilterInf getRenderFilter(Context context) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// The cast succeeds only if the parent returns a ThreeDFilter, such as the one
		// createFilter builds; any other type throws ClassCastException.
		ThreeDFilter filter = (ThreeDFilter) super.getRenderFilter(context);
		// A colour of 0 cannot be applied explicitly, because zero is taken to mean unset.
		if (mGBColor != 0) {
			filter.setColorGB(mGBColor);
		}
		if (mRedColor != 0) {
			filter.setColorRed(mRedColor);
		}
		return filter;
	}
	@Override
	public boolean isFilterProgressAble() {
		return false;
	}
	
	@Override
	public boolean isLomoEnable() {
		return false;
	}
}
