/*
 * Adapts natively implemented filters to the Filter API. filterBitmap allocates an ARGB_8888
 * output the size of the source and passes both, with the filter index, through three calls on the
 * a singleton, then optionally recycles the source. It has no progress or lomo support, ignores
 * JSON config, and its rotation and region variants return the input bitmap unchanged.
 */
package com.nordetix.filter.jni;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nordetix.filter.opengl.Filter;
import com.nordetix.photo.process.a;

import org.json.JSONObject;

public class JNIFilter extends Filter {

	private static final long serialVersionUID = 1L;

	public JNIFilter(int filterIndex) {
		super(filterIndex);
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap bitmap, boolean shouldRecycle) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		a.a().a(bitmap, result, bitmap.getWidth(), bitmap.getHeight(), getFilterIndex());
		a.a().a(bitmap, result, getFilterIndex(), context.getApplicationContext().getAssets());
		a.a().a(getFilterIndex());
		// The source is recycled only after all three calls have used it; result is a separate
		// bitmap, so it stays valid.
		if (shouldRecycle) {
			bitmap.recycle();
		}
		return result;
	}

	@Override
    public boolean isFilterProgressAble() {
	    return false;
    }

	@Override
    protected void onConfig(Context context, JSONObject json) {
    }
	
	/**
	 * 原c++实现的滤镜编号，第一项为0
	 * @return
	 */
	public static final int[] getJNIFilterIds(){
		// Fifteen indexes in a fixed order; a new array is built on every call, so callers may
		// modify it.
		return new int[]{
			0, 1002, 1012, 1007, 1008, 1001, 1006, 2003, 2004, 2005, 2009, 2010, 1014, 1005, 1010
		};
	}

	@Override
    public boolean isLomoEnable() {
	    return false;
    }

	@Override
    public void setLomo(boolean shouldLomo) {
    }

	@Override
    public Bitmap filterBitmap(Context context, Bitmap bitmap, float rotation, RectF region) {
	    return bitmap;
    }

	@Override
    public Bitmap filterBitmap(Context context, Bitmap bitmap, float rotation, float angle, RectF region) {
	    return bitmap;
    }
}
