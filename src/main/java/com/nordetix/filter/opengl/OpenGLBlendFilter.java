/*
 * Blends a second bitmap into the input on the GPU, using a BlendFilter subclass chosen at
 * construction. It uses the fixed index -1, and progress intensity is applied through
 * getRenderFilter.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordetix.filter.opengl.filter.BlendFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

public class OpenGLBlendFilter extends OpenGLFilter {

	private static final long serialVersionUID = 1L;

	private Class<? extends BlendFilter> mFilterClass;
	private Bitmap mBlendBitmap;

	public OpenGLBlendFilter(Class<? extends BlendFilter> filterClass) {
		super(-1, false);
		this.mFilterClass = filterClass;
	}

	@Override
	protected RenderFilterInf getOpenGLFilter(Context context) throws IllegalAccessException, InstantiationException {
		// A new instance is made by reflection on each render, so the class needs an accessible
		// no-argument constructor; the blend bitmap held at that moment, possibly null, is handed
		// over.
		BlendFilter bFilter = mFilterClass.newInstance();
		bFilter.setBlendBitmap(mBlendBitmap);
		return bFilter;
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap bitmap, boolean shouldRecycle) {
		try {
			RenderFilterInf filter = getRenderFilter(context);
			bitmap = doFilter(context, filter, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any failure the input bitmap is returned unchanged.
		return bitmap;
	}

	@Override
	public boolean isFilterProgressAble() {
		return true;
	}

	public void setBlendBitmap(Bitmap bBitmap) {
		this.mBlendBitmap = bBitmap;
	}

	@Override
	public boolean isLomoEnable() {
		return false;
	}

	@Override
	public void setLomo(boolean shouldLomo) {
	}
}
