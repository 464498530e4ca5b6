/*
 * Replaces the parent's filter creation with a RetricaLookupFilter that reads its vertex and
 * fragment shaders from raw resources. It also binds a fixed lookup image from drawables as the
 * second input texture.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordetix.filter.opengl.filter.FreedomFilter;
import com.nordetix.filter.opengl.filter.RetricaLookupFilter;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.io.IOException;

public class OpenGLRetricaFilter extends OpenGLFreedomFilter {

	public OpenGLRetricaFilter(int type, boolean lomo, FilterOptions opts) {
		super(type, lomo, opts);
	}

	private static final long serialVersionUID = 1L;

	@Override
	protected FreedomFilter createFilter(Context context) throws IOException {
		String vertext = OpenGLUtils.loadRawSource(context, R.raw.retrica_lookup_vertext);
		String fragment = OpenGLUtils.loadRawSource(context, R.raw.retrica_lookup_fragment_filter);
		FreedomFilter filter = new RetricaLookupFilter(vertext, fragment);
		// The lookup bitmap is decoded again each time createFilter runs, so every filter gets its
		// own Bitmap.
		filter.setTexture(new String[] { "inputImageTexture2" },
				new Bitmap[] { BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_wi_classic) });
		return filter;
	}

}
