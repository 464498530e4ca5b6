/*
 * Holds the bytes of a curve file in memory and builds an ACVFilter from them on demand. Both
 * constructors read the whole stream into acvData once, so each later getOpenGLFilter call can
 * parse a new ByteArrayInputStream over the same bytes. Equality depends only on the name.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.ACVFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class OpenglACVFilter extends OpenGLFilter {

	private static final long serialVersionUID = 1L;
	private String mName;
	private byte[] acvData;

	/**
	 * Reads until read returns -1, in chunks of up to 1024 bytes. It does not close in, so closing
	 * the stream is left to the caller.
	 */
	private void cacheAcvData(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int len = 0; (len = in.read(buffer)) != -1;) {
			out.write(buffer, 0, len);
		}
		out.flush();
		out.close();
		acvData = out.toByteArray();
	}

	/**
	 * acvStream is read to its end but not closed, so the caller still owns it.
	 */
	public OpenglACVFilter(String name, InputStream acvStream) throws IOException {
		super(-101, false);
		mName = name;
		cacheAcvData(acvStream);
	}

	/**
	 * The name is the file's last path part without its directory, and the finally block closes
	 * the stream even when reading throws.
	 */
	public OpenglACVFilter(String file) throws IOException {
		super(-101, false);
		File f = new File(file);
		mName = f.getName();
		InputStream stream = new FileInputStream(f);
		try {
			cacheAcvData(stream);
		} finally {
			stream.close();
		}
	}

	public String getName() {
		return mName;
	}

	@Override
	public RenderFilterInf getOpenGLFilter(Context context) {
		ACVFilter filter = new ACVFilter();
		// A new stream is made on each call, so every filter parses from byte 0 and acvData is
		// never used up.
		filter.setFromCurveFileInputStream(new ByteArrayInputStream(acvData));
		return filter;
	}

	@Override
	public boolean isFilterProgressAble() {
		return true;
	}

	@Override
	public boolean isLomoEnable() {
		return false;
	}

	@Override
	public void setLomo(boolean shouldLomo) {

	}
	
	@Override
	public boolean equals(Object o) {
		// Two filters with the same name are equal even if their curve data differs.
		if (o==null || !(o instanceof OpenglACVFilter)) {
			return false;
		}
		return ((OpenglACVFilter) o).getName().equals(mName);
	}

}
