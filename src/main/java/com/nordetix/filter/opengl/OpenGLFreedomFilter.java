/*
 * Builds a FreedomFilter from the configured vertex and fragment shaders and feeds it named float
 * arguments and named textures read from the JSON config. onConfig fills parallel name/value
 * arrays from argumentConfig and name/path arrays from textureConfig. getOpenGLFilter applies them
 * and decodes the texture bitmaps anew on each render.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordetix.filter.opengl.filter.AbsOpenGLImageFilter;
import com.nordetix.filter.opengl.filter.FreedomFilter;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenGLFreedomFilter extends OpenGLFilter {

	private static final long serialVersionUID = 1L;
	private String[] mTextureNames;
	private String[] mTextureBitmapPaths;
	private String[] mSpecialNames;
	private float[] mSpecialValues;
	private boolean mIsLomoOpened = false;

	public OpenGLFreedomFilter(int filterIndex, boolean isDownLoad, FilterOptions opts) {
		super(filterIndex, isDownLoad, opts);
	}

	@Override
	protected AbsOpenGLImageFilter getOpenGLFilter(Context context) throws IOException {
		FreedomFilter f = createFilter(context);
		if (mSpecialValues != null && mSpecialNames != null) {
			f.setSpecialArguments(mSpecialNames, mSpecialValues);
		}
		if (mTextureNames != null) {
			f.setTexture(mTextureNames, getTextureBitmaps(context));
		}
		return f;
	}
	
	/**
	 * Overridable factory; both shader sources come through the shared source cache.
	 */
	protected FreedomFilter createFilter(Context context) throws IOException {
		return new FreedomFilter(this.getVertextShaderSource(context), this.getFragmentShaderSource(context));
	}

	@Override
	public boolean isFilterProgressAble() {
		return true;
	}

	@Override
	protected void onConfig(Context context, JSONObject json) throws JSONException {
		// The superclass reads the shader resource names first, so those keys stay required here.
		super.onConfig(context, json);
		JSONObject config = null;
		JSONArray names = null;
		if (json.has("argumentConfig")) {
			config = json.getJSONObject("argumentConfig");
			names = config.names();
			if (names != null) {
				mSpecialNames = new String[names.length()];
				mSpecialValues = new float[names.length()];
				// mSpecialNames[i] and mSpecialValues[i] always describe the same entry; a
				// non-numeric value throws JSONException.
				for (int i = 0; i < names.length(); i++) {
					String key = names.getString(i);
					float value = (float) config.getDouble(key);
					mSpecialNames[i] = key;
					mSpecialValues[i] = value;
				}
			}
		}
		if (json.has("textureConfig")) {
			config = json.getJSONObject("textureConfig");
			names = config.names();
			if (names != null) {
				mTextureNames = new String[names.length()];
				mTextureBitmapPaths = new String[names.length()];
				for (int i = 0; i < names.length(); i++) {
					String key = names.getString(i);
					String value = config.getString(key);
					mTextureNames[i] = key;
					// 非下载的滤镜保存drawable资源id
					mTextureBitmapPaths[i] = isDownload() ? value : context.getResources().getIdentifier(value, "drawable",
							context.getPackageName())
							+ "";
				}
			}
		}
	}

	private Bitmap[] getTextureBitmaps(Context context) {
		Bitmap[] bitmaps = new Bitmap[mTextureBitmapPaths.length];
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i] = getFilterBitmap(context, mTextureBitmapPaths[i]);
		}
		return bitmaps;
	}

	@Override
	public boolean isLomoEnable() {
		return true;
	}

	@Override
	public void setLomo(boolean shouldLomo) {
		this.mIsLomoOpened = shouldLomo;

	}
}
