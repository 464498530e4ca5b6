/*
 * Lets callers supply their own way of reading shader resources; ImageAdjustFilter uses one when
 * its options carry it.
 */
package com.nordetix.filter.opengl.filter;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a packaged shader resource, as stored, into shader source text.
 */
public interface ShaderDecoder {

	String decode(Context context, InputStream stream) throws IOException;
}
