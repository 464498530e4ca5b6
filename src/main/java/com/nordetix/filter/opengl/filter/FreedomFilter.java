/*
 * Runs caller-supplied shaders and feeds them extra uniforms by name. The setters only store
 * names, values and bitmaps; onInited, after the program is built, looks up each uniform and
 * uploads each bitmap as a texture, and onPreDrawArray writes every float and binds every texture
 * before each draw. The setters must run before init, because lookups and uploads happen only
 * there. The value array is kept by reference and read on every draw, so writes into it reach the
 * shader on the next frame. destroy deletes the uploaded textures before the base cleanup.
 */
package com.nordetix.filter.opengl.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.nordetix.filter.opengl.utils.OpenGLUtils;

/**
 * A filter built from any shader pair: named float uniforms and named sampler textures are set from
 * outside, as a filter's config lists them.
 */
public class FreedomFilter extends AbsOpenGLImageFilter {

	/**
	 * Parallel to mArgumentValues: the draw loop reads values[i] for location i, so values must be
	 * at least as long as names.
	 */
	private String[] mArgumentNames;
	private float[] mArgumentValues;
	private int[] mArgumentLocations;

	private String[] mSamplerNames;
	private Bitmap[] mTextureBitmaps;
	private int[] mSamplerLocations;
	private int[] mTextures;

	public FreedomFilter(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}

	/**
	 * Each value goes to the float uniform of the same position in names.
	 */
	public void setSpecialArguments(String[] names, float[] values) {
		mArgumentNames = names;
		mArgumentValues = values;
	}

	/**
	 * Each bitmap fills the sampler of the same position in samplers, on texture units 1, 2, ...
	 * A null bitmap (a missing drawable) leaves its sampler unbound.
	 */
	public void setTexture(String[] samplers, Bitmap[] bitmaps) {
		mSamplerNames = samplers;
		mTextureBitmaps = bitmaps;
	}

	/**
	 * Finds the uniforms and uploads the textures in the new context.
	 */
	@Override
	protected void onInited() {
		if (mArgumentNames != null) {
			mArgumentLocations = new int[mArgumentNames.length];
			for (int i = 0; i < mArgumentNames.length; i++) {
				mArgumentLocations[i] = GLES20.glGetUniformLocation(getProgram(), mArgumentNames[i]);
			}
		}
		if (mSamplerNames != null) {
			mSamplerLocations = new int[mSamplerNames.length];
			mTextures = new int[mSamplerNames.length];
			for (int i = 0; i < mSamplerNames.length; i++) {
				mSamplerLocations[i] = GLES20.glGetUniformLocation(getProgram(), mSamplerNames[i]);
				// -1 marks a missing bitmap; onPreDrawArray skips such entries, so their sampler
				// keeps whatever unit it had.
				mTextures[i] = mTextureBitmaps[i] == null ? -1 : OpenGLUtils.loadTexture(mTextureBitmaps[i], -1);
			}
		}
	}

	@Override
	protected void onPreDrawArray() {
		if (mArgumentLocations != null) {
			for (int i = 0; i < mArgumentLocations.length; i++) {
				GLES20.glUniform1f(mArgumentLocations[i], mArgumentValues[i]);
			}
		}
		if (mTextures != null) {
			for (int i = 0; i < mTextures.length; i++) {
				if (mTextures[i] != -1) {
					// Units start at 1, leaving unit 0 free; sampler i is told to read unit 1 + i.
					GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
					GLES20.glUniform1i(mSamplerLocations[i], 1 + i);
				}
			}
		}
	}

	@Override
	public void destroy() {
		if (mTextures != null) {
			for (int texture : mTextures) {
				OpenGLUtils.deleteTexture(texture);
			}
			// Cleared so a second destroy does not delete the same texture names again.
			mTextures = null;
		}
		super.destroy();
	}
}
