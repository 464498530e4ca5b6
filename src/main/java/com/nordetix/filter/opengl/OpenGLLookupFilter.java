/*
 * Builds a colour lookup filter whose shader setup comes from a raw JSON resource and whose second
 * texture is a lookup bitmap supplied by the caller. The constructors load and apply the config,
 * setLookup stores the bitmap, and getOpenGLFilter creates the filter and binds that bitmap.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordetix.filter.opengl.filter.AbsOpenGLImageFilter;
import com.nordetix.filter.opengl.filter.FreedomFilter;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.io.IOException;

import org.json.JSONException;

public class OpenGLLookupFilter extends OpenGLFreedomFilter {

	public OpenGLLookupFilter(Context context) throws IOException, JSONException {
		this(context, null);
	}

	public OpenGLLookupFilter(Context context, FilterOptions opts) throws IOException, JSONException {
		super(-1, false, opts);
		// The raw resource is found by name at runtime, and getIdentifier returns 0 when no such
		// resource exists.
		String config = OpenGLUtils.loadRawSource(
				context,
				context.getResources().getIdentifier("com_nordetix_lookup_filter_config", "raw",
						context.getPackageName()));
		setConfig(context, config);
	}

	private static final long serialVersionUID = 1L;

	private Bitmap mLookup;

	public void setLookup(Bitmap lookup) {
		mLookup = lookup;
	}

	@Override
	public AbsOpenGLImageFilter getOpenGLFilter(Context context) throws IOException {
		FreedomFilter filter = createFilter(context);
		// Binds mLookup to the sampler named inputImageTexture2, so setLookup must be called
		// before this; otherwise null is passed.
		filter.setTexture(new String[] { "inputImageTexture2" }, new Bitmap[] { mLookup });
		return filter;
	}

}
