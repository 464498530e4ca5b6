/*
 * Two-input image filter: a pass-through vertex shader carries two coordinate sets, and the
 * fragment shader given to the constructor combines the main texture with a second texture. The
 * second set's coordinates come from the device orientation and a crop rectangle, and are
 * recomputed whenever mirroring or orientation changes. The second texture is either uploaded from
 * a bitmap on the next draw or set directly as an existing texture id.
 */
package com.nordetix.filter.opengl.filter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.nordetix.filter.opengl.utils.OpenGLUtils;
import com.nordetix.filter.opengl.utils.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BlendFilter extends AbsOpenGLImageFilter {

	private static final String VERTEX_SHADER = 
		"attribute vec4 position;\n" +
		"attribute vec4 inputTextureCoordinate;\n" +
		"attribute vec4 inputTextureCoordinate2;\n" +
		" \n" +
		"varying vec2 textureCoordinate;\n" +
		"varying vec2 textureCoordinate2;\n" +
		" \n" +
		"void main()\n" +
		"{\n" +
		"    gl_Position = position;\n" +
		"    textureCoordinate = inputTextureCoordinate.xy;\n" +
		"    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
		"}";


	/**
	 * Second input texture id; -1 means none is held, so setBlendBitmap deletes only when one is
	 * set.
	 */
	int mTextureBlend = -1;
	
	
	/**
	 * Normalized crop of the second texture; vertical mirroring swaps its top and bottom.
	 */
	RectF mCropRectF = new RectF(0f, 0f, 1f, 1f);

	private boolean isCropBlend = false;

	private FloatBuffer mInputTextureCoordinate2Buffer;

	private int mOrientation;

	private int maInputTextureCoordinate2Handle;

	private int muInputImageTexture2Handle;

	public BlendFilter(String fragmentShader) {
		super(VERTEX_SHADER, fragmentShader);
		// mOrientation is still 0 here, so the starting coordinates are for orientation 0 and the
		// full rectangle.
		float[] inputTextureCoordinate2 = TextureRotationUtil.getImageCoordinateRotation(mOrientation, mCropRectF);
		// Direct native-order buffer of 4 bytes per float, the form glVertexAttribPointer reads
		// from.
		ByteBuffer textureBuffer = ByteBuffer.allocateDirect(inputTextureCoordinate2.length * 4);
		textureBuffer.order(ByteOrder.nativeOrder());
		mInputTextureCoordinate2Buffer = textureBuffer.asFloatBuffer();
		mInputTextureCoordinate2Buffer.put(inputTextureCoordinate2);
		mInputTextureCoordinate2Buffer.position(0);

	}
	
	
	@SuppressLint("NewApi")
	@Override
	public void onPreDrawArray() {
		// Binds the second input to texture unit 2 and points the inputImageTexture2 sampler at
		// that unit.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureBlend);
		GLES20.glUniform1i(muInputImageTexture2Handle, 2);
		// Two floats per vertex, tightly packed: stride 2 * 4 = 8 bytes.
		GLES20.glVertexAttribPointer(maInputTextureCoordinate2Handle, 2, GLES20.GL_FLOAT,
				false, 2 * 4, mInputTextureCoordinate2Buffer);
		GLES20.glEnableVertexAttribArray(maInputTextureCoordinate2Handle);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onInited() {
		maInputTextureCoordinate2Handle = GLES20.glGetAttribLocation(
				getProgram(), "inputTextureCoordinate2");
		muInputImageTexture2Handle = GLES20.glGetUniformLocation(getProgram(),
				"inputImageTexture2");
	}
	
	/**
	 * Rotation is ignored; the second set's orientation comes from setDeviceOrientation.
	 */
	@Override
	public void setTextureAngle(int angle){
		//do nothing
	}
	
	
	public void setBlendBitmap(final Bitmap bitmap) {
		// Upload is deferred to the next draw, and any earlier second texture is deleted first.
		addTaskRunOnDraw(new Runnable() {

			public void run() {
				if (mTextureBlend != -1) {
					OpenGLUtils.deleteTexture(mTextureBlend);
					mTextureBlend =-1;
				}
				mTextureBlend = OpenGLUtils.loadTexture(
						bitmap, mTextureBlend);
			}
		});

	}
	
	@Override
	public void setMirrorVertical(boolean mirrorVertical) {
		super.setMirrorVertical(mirrorVertical);
		if (mirrorVertical) {
			mCropRectF.top = 1f;
			mCropRectF.bottom = 0f;
		} else {
			mCropRectF.top = 0f;
			mCropRectF.bottom = 1f;
		}
		setInputTextureCoordinate2();
	}

	
	@Override
	public void setDeviceOrientation(int orientation) {
		super.setDeviceOrientation(orientation);
		mOrientation = orientation;
		setInputTextureCoordinate2();
	}

	private void setInputTextureCoordinate2() {
		float[] inputTextureCoordinate2 = TextureRotationUtil
				.getImageCoordinateRotation(mOrientation, mCropRectF);
		// clear resets position and limit so the new coordinates overwrite from index 0;
		// position(0) then rewinds the buffer for GL.
		mInputTextureCoordinate2Buffer.clear();
		mInputTextureCoordinate2Buffer.put(inputTextureCoordinate2);
		mInputTextureCoordinate2Buffer.position(0);
	}

    /**
     * Uses an existing texture id as the second input without uploading; the previous id is not
     * deleted here.
     */
    public void setBlendTexture(int texture){
        mTextureBlend = texture;
    }

	public void setCropBlend(boolean isCropBlend) {
		this.isCropBlend = isCropBlend;
	}
}
