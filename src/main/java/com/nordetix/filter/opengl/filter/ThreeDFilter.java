/*
 * Builds a red and cyan anaglyph on FreedomFilter. It adds two uniforms, found after the base
 * lookups in onInited and set after the base values in onPreDrawArray, turning texel offsets into
 * width fractions with the last texture width.
 */
package com.nordetix.filter.opengl.filter;

import android.opengl.GLES20;

/**
 * A red and cyan anaglyph: the shader (raw three_d_fragment_shader) takes red from the input moved
 * by "redOffset" and green and blue from it moved by "gbOffset", both sideways and as a fraction of
 * the width. The offsets are set here in texels.
 */
public class ThreeDFilter extends FreedomFilter {

	private int mColorRed = 8;
	private int mColorGB = -8;
	/**
	 * Starts at 1 so the divisions before any size arrives stay finite.
	 */
	private int mTextureWidth = 1;
	private int mRedOffsetLocation;
	private int mGBOffsetLocation;

	public ThreeDFilter(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}

	/**
	 * How many texels to the right the red channel is read from (8 by default).
	 */
	public void setColorRed(int offset) {
		mColorRed = offset;
	}

	/**
	 * How many texels to the right the green and blue channels are read from (-8 by default).
	 */
	public void setColorGB(int offset) {
		mColorGB = offset;
	}

	@Override
	public void onTextureSizeChange(int width, int height) {
		mTextureWidth = width;
	}

	@Override
	protected void onInited() {
		// Keeps FreedomFilter's uniform lookups and texture uploads before adding its own.
		super.onInited();
		mRedOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "redOffset");
		mGBOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "gbOffset");
	}

	@Override
	protected void onPreDrawArray() {
		super.onPreDrawArray();
		// An offset of 8 on a 1024-wide texture gives 8 / 1024 = 0.0078125 of the width.
		GLES20.glUniform1f(mRedOffsetLocation, (float) mColorRed / mTextureWidth);
		GLES20.glUniform1f(mGBOffsetLocation, (float) mColorGB / mTextureWidth);
	}
}
