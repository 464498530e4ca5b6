/*
 * Describes a filter by its id plus two integer parameters and builds the matching filter object
 * to run on a bitmap. The id selects the implementation: ids below 1000 and from 10000 up are
 * looked up by index with the shared options, while ids from 1000 to 9999 become a JNIFilter.
 */
package com.lanvebex.crazyemoji.bean;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanvebex.crazyemoji.util.ShaderFileDecoder;
import com.nordetix.filter.jni.JNIFilter;
import com.nordetix.filter.opengl.Filter;
import com.nordetix.filter.opengl.FilterOptions;

import java.io.IOException;

import org.json.JSONException;

public class FilterItem {
	private int filterId;

	private int paramOne;

	private int paramTwo;

	public FilterItem(int filterId, int paramOne, int paramTwo) {
		this.filterId = filterId;
		this.paramOne = paramOne;
		this.paramTwo = paramTwo;
	}

	public int getFilterId() {
		return filterId;
	}

	public int getParamOne() {
		return paramOne;
	}

	public int getParamTwo() {
		return paramTwo;
	}

	/**
	 * Builds a new filter on every call and runs it on the target bitmap; lookup errors propagate
	 * as IOException or JSONException.
	 */
	public Bitmap applyFilter(Context context, Bitmap targetBitmap)
			throws IOException, JSONException {
		return createFilter(context).filterBitmap(context, targetBitmap, false);
	}
	/**
	 * Options shared by every index lookup, built once with a ShaderFileDecoder.
	 */
	public static final FilterOptions DEFAULT_OPTIONS = new FilterOptions.Builder()
	.setShaderDecoder(new ShaderFileDecoder())
	.build();
	public Filter createFilter(Context context)
			throws IOException, JSONException {
		// The external test comes first because ids of 10000 and up would also pass the JNI test.
		if (isExternalFilter()) {
			return Filter.getFilterByIndex(context, filterId, DEFAULT_OPTIONS);
		} else if (isJniFilter()) {
			return new JNIFilter(filterId);
		} else {
			return Filter.getFilterByIndex(context, filterId, DEFAULT_OPTIONS);
		}
	}

	private boolean isJniFilter() {
		return filterId >= 1000;
	}

	private boolean isExternalFilter() {
		return filterId >= 10000;
	}
}
