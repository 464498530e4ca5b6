/*
 * Base for filters that need the input's texel size: it registers a two-float array as uniforms
 * and refreshes it on every size change.
 */
package com.nordetix.filter.opengl.filter;

/**
 * A filter whose shader reads neighbouring texels: the floats "texelWidth" and "texelHeight" hold
 * the size of one texel of the input.
 */
class TexelSizeFilter extends FreedomFilter {

	/**
	 * Registered by reference, so writes here reach the shader on the next draw.
	 */
	private final float[] mTexelSize = new float[2];

	TexelSizeFilter(String fragmentShader) {
		super(NO_FILTER_VERTEX_SHADER, fragmentShader);
		setSpecialArguments(new String[] { "texelWidth", "texelHeight" }, mTexelSize);
	}

	@Override
	public void onTextureSizeChange(int width, int height) {
		mTexelSize[0] = 1f / width;
		mTexelSize[1] = 1f / height;
	}
}
