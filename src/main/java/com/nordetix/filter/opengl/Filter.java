/*
 * Abstract base for image filters identified by an integer index. The static factories build a
 * concrete filter, fetch its JSON config from a raw resource (cached per index for all instances),
 * and pass it to setConfig. setConfig reads the progress range and default, then hands the whole
 * JSON to the subclass's onConfig. Progress is kept as a 0..100 percentage plus its linear mapping
 * into the configured range. Subclasses supply the three filterBitmap variants and the progress
 * and lomo capabilities.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Filter implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Raw JSON config text per filter index, shared by all instances and kept for the life of the
	 * process once getConfig has loaded it.
	 */
	private static SparseArray<String> mCachedConfigs = new SparseArray<String>();

	/**
	 * filterProgress is the percentage the user sees; realProgress is that percentage mapped into
	 * [progressStartValue, progressEndValue] and rounded.
	 */
	private int filterProgress = 100;
	private int realProgress = 100;
	// 百分比进度映射到的真实数值范围
	private int progressStartValue = 0;
	private int progressEndValue = 100;
	private int filterIndex = 0;

	private FilterOptions mOpts;

	public Filter(int filterIndex, FilterOptions opts) {
		this.filterIndex = filterIndex;
		this.mOpts = opts;
	}

	public Filter(int filterIndex) {
		this(filterIndex, null);
	}

	public static Filter getFilterByIndex(Context context, int fIndex) throws IOException, JSONException {
		return getFilter(context, fIndex, null);
	}

	public static Filter getFilterByIndex(Context context, int fIndex, FilterOptions options) throws IOException,
			JSONException {
		return getFilter(context, fIndex, options);
	}

	private static Filter getFilter(Context context, int fIndex, FilterOptions options) throws IOException, JSONException {
		Log.e("FILTER", "START INIT FILTER " + fIndex);
		// Filters built here are always OpenGLFreedomFilter with isDownload false, so texture
		// values in their config are read as drawable names.
		Filter f = new OpenGLFreedomFilter(fIndex, false, options);
		f.setConfig(context, getConfig(context, fIndex));
		Log.e("FILTER", "INIT FILTER OVER " + fIndex);
		return f;
	}

	public static Filter getRetricaFilter(Context context, int fIndex) throws IOException, JSONException {
		Log.e("FILTER", "START INIT FILTER " + fIndex);
		Filter f = new OpenGLRetricaFilter(fIndex, false, null);
		f.setConfig(context, getConfig(context, fIndex));
		Log.e("FILTER", "INIT FILTER OVER " + fIndex);
		return f;
	}

	public int getFilterIndex() {
		return this.filterIndex;
	}

	public void setFilterProgress(int progress) {
		// Example: with range 20..80, progress 50 gives 20 + 60 * 0.5 = 50 as the real value;
		// nothing clamps, so values outside 0..100 extrapolate beyond the range.
		this.realProgress = Math.round(calculateProgress(progress));
		this.filterProgress = progress;
	}

	// 将[0,100]的百分比线性插值到[progressStartValue, progressEndValue]
	private float calculateProgress(int percent) {
		return this.progressStartValue + (this.progressEndValue - this.progressStartValue) * (percent / 100F);
	}

	// 原始百分比
	public int getFilterProgress() {
		return this.filterProgress;
	}

	// 真实范围的百分比
	public float getRealProgress() {
		return this.realProgress;
	}

	public static String getFilterInitParams(Context context, int index) {
		// getIdentifier yields 0 for a missing resource name, and getString then throws
		// Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier(
				"com_nordetix_filter_init_params_" + index, "string", context.getPackageName()));
	}

	public abstract Bitmap filterBitmap(Context context, Bitmap bitmap, boolean shouldRecycle);

	public abstract Bitmap filterBitmap(Context context, Bitmap bitmap, float rotation, float angle, RectF region);

	public abstract Bitmap filterBitmap(Context context, Bitmap bitmap, float rotation, RectF region);

	public abstract boolean isFilterProgressAble();

	public abstract boolean isLomoEnable();

	public abstract void setLomo(boolean shouldLomo);

	public void setConfig(Context context, String jsonString) throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		JSONObject progressConfig = null;
		// 进度
		if (json.has("progressConfig")) {
			progressConfig = json.getJSONObject("progressConfig");
			if (progressConfig != null) {
				int minVal = progressConfig.optInt("startProgress", 0);// 起始值
				int maxVal = progressConfig.optInt("endProgress", 100);// 结束值
				int defaultVal = progressConfig.optInt("defaultProgress", 100);// 默认值
				this.progressStartValue = minVal;
				this.progressEndValue = maxVal;
				this.realProgress = defaultVal;
				// Inverse of calculateProgress: range 20..80 with default 50 gives (30 / 60) * 100
				// = 50 percent, truncated toward zero.
				this.filterProgress = (int) ((defaultVal - minVal) / (float) (maxVal - minVal) * 100F);
			}
		}
		// onConfig runs after the progress fields are set, whether or not progressConfig was
		// present.
		onConfig(context, json);
	}

	protected abstract void onConfig(Context context, JSONObject json) throws JSONException;

	public static final String getConfig(Context context, int filterIndex) throws IOException {
		String json = mCachedConfigs.get(filterIndex);
		// Only a non-empty cached entry is reused; an index with no raw resource is looked up
		// again on every call.
		if (TextUtils.isEmpty(json)) {
			String fName = "com_nordetix_filter_config_" + filterIndex;
			int id = context.getResources().getIdentifier(fName, "raw", context.getPackageName());
			if (id != 0) {
				json = OpenGLUtils.loadRawSource(context, id);
				mCachedConfigs.put(filterIndex, json);
			}
		}
		return json;
	}
}
