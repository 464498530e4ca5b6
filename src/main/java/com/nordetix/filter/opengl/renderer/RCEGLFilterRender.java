/*
 * Renders one bitmap through one filter off screen. setFilter must come first; then, on the owning
 * GL thread, onSurfaceCreated uploads the bitmap and builds the filter, onSurfaceChanged sets the
 * viewport, tells the filter both sizes and builds the quad and texture-coordinate buffers, and
 * onDrawFrame clears and draws with them. destroy frees the texture and the filter while the
 * context is still current.
 */
package com.nordetix.filter.opengl.renderer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one bitmap through one filter into an off-screen buffer (PixelBuffer), on the thread that
 * owns it. The region of the bitmap (fractions of its size) is turned clockwise by rotation plus
 * angle degrees about its centre to fill the surface, and drawn upside down so that reading the
 * buffer back gives upright rows.
 */
public class RCEGLFilterRender implements GLSurfaceView.Renderer {

	/**
	 * Full-view quad as a triangle strip: bottom-left, bottom-right, top-left, top-right.
	 */
	private static final float[] CUBE = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };

	private final Bitmap mBitmap;
	private final int mRotation;
	private final int mAngle;
	private final RectF mRegion;
	private RenderFilterInf mFilter;
	private int mTexture = -1;
	private FloatBuffer mCubeBuffer;
	private FloatBuffer mTextureBuffer;

	public RCEGLFilterRender(Bitmap bitmap, int rotation, int angle, RectF region) {
		mBitmap = bitmap;
		mRotation = rotation;
		mAngle = angle;
		mRegion = region;
	}

	public void setFilter(RenderFilterInf filter) {
		mFilter = filter;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		// Uploaded here rather than in the constructor, because a texture needs the GL context
		// this callback runs in.
		mTexture = OpenGLUtils.loadTexture(mBitmap, -1);
		mFilter.init();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		mFilter.onViewChange(width, height);
		// The filter gets the bitmap's size, not the surface's, for its texel steps.
		mFilter.onTextureSizeChange(mBitmap.getWidth(), mBitmap.getHeight());
		mCubeBuffer = OpenGLUtils.toBuffer(CUBE);
		mTextureBuffer = OpenGLUtils.toBuffer(getTextureCoordinates(width, height));
	}

	/**
	 * For each corner of the width x height output, the point of the bitmap it shows: the corner's
	 * offset from the centre, in pixels, turned back by the rotation and added to the region's
	 * centre. Vertices with y = -1 are the output's top row, because GL reads rows bottom first.
	 */
	private float[] getTextureCoordinates(int width, int height) {
		// With rotation 90 and angle 0, cos = 0 and sin = 1: corner (-1, -1) of a 100x200 output
		// has offset (-50, -100) and shows the centre plus (-100, 50).
		double radians = Math.toRadians(mRotation + mAngle);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		float bitmapWidth = mBitmap.getWidth();
		float bitmapHeight = mBitmap.getHeight();
		// Region fractions times bitmap size give the centre in pixels; a region from 0.2 to 0.6
		// on a 1000-wide bitmap centres at 400.
		float centerX = mRegion.centerX() * bitmapWidth;
		float centerY = mRegion.centerY() * bitmapHeight;
		float[] coordinates = new float[CUBE.length];
		for (int i = 0; i < CUBE.length; i += 2) {
			float x = CUBE[i] * width / 2f;
			float y = CUBE[i + 1] * height / 2f;
			// Dividing by the bitmap size turns pixels back into texture coordinates, 0 to 1
			// across the bitmap.
			coordinates[i] = (centerX + cos * x + sin * y) / bitmapWidth;
			coordinates[i + 1] = (centerY - sin * x + cos * y) / bitmapHeight;
		}
		return coordinates;
	}

	@SuppressLint("WrongCall")
	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		mFilter.onDraw(mTexture, mCubeBuffer, mTextureBuffer);
	}

	/**
	 * Frees the texture and the filter at once: the buffer's context goes right after this.
	 */
	public void destroy() {
		OpenGLUtils.deleteTexture(mTexture);
		mTexture = -1;
		// Freed after the texture; both need the same context current.
		mFilter.destroy();
	}
}
