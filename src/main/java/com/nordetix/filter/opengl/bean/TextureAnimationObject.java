/*
 * Keeps the textured quad drawn in the top-left corner of the view together with a background
 * thread that moves and turns it. onViewChange must supply the view size before setTexture, which
 * sizes the vertex quad from the bitmap-to-view ratio and uploads the texture. startAnimation and
 * endAnimation start and stop a thread that adds to mTranslateY and mRotation about 60 times a
 * second.
 */
package com.nordetix.filter.opengl.bean;

import android.graphics.Bitmap;

import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextureAnimationObject {
	private final int FLOAT_SIZE = 4;
	/**
	 * The sleep per tick is 1000 / 60 = 16 ms in integer math, so the loop runs a little faster
	 * than 60 steps a second.
	 */
	private final int ON_SECOND = 1000;
	private final int FPS = 60;

	private FloatBuffer mVertexBuffer;
	private int mViewWidth;
	private int mViewHeight;
	float mRotation;
	float mTranslateY;
	/**
	 * Per-second rates are split over FPS ticks: 180 / 60 = 3 added to rotation per tick, and 0.1
	 * / 60 ≈ 0.00167 added to translation per tick.
	 */
	float mRotatePerSecond = 180;
	float mDownPerSecond = 0.1f;

	private int mTexture = -1;

	public TextureAnimationObject() {
		initTextureCoordinate();

	}

	private void initTextureCoordinate() {
		// Four u,v pairs in the same corner order as the vertex buffer: upper left, bottom left,
		// upper right, bottom right.
		float[] textureCoordinate = new float[] { 0, 0, 0, 1, 1, 0, 1, 1 };
		mTextureCoordinateBuffer = ByteBuffer.allocateDirect(textureCoordinate.length * FLOAT_SIZE)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mTextureCoordinateBuffer.put(textureCoordinate);
		mTextureCoordinateBuffer.position(0);
	}

	private FloatBuffer mTextureCoordinateBuffer;

	public void onViewChange(int width, int height) {
		mViewWidth = width;
		mViewHeight = height;
	}

	public void draw() {
	}

	public void setTexture(Bitmap texture) {
		int w = texture.getWidth();
		int h = texture.getHeight();
		// If onViewChange has not run, the size is 0 and the float division gives Infinity.
		// Example: a 540-wide bitmap in a 1080-wide view gives rdw 0.5, so the quad spans x from
		// -1 to -0.5.
		initVertexBuffer((float) w / mViewWidth, (float) h / mViewHeight);
		// The previous texture id (-1 at first) is passed in, and the returned id is kept for the
		// next call.
		mTexture = OpenGLUtils.loadTexture(texture, mTexture);
	}

	private void initVertexBuffer(float rdw, float rdh) {
		// The quad is anchored at the top-left of clip space (-1, 1) and reaches rdw to the right
		// and rdh down.
		float[] vertexCoordinates = {
		-1.0f,
				1.0f,// 0 upper left
				-1.0f, 1.0f - rdh, // bottom left
				-1.0f + rdw, 1.0f, // upper right
				-1.0f + rdw, 1.0f - rdh // bottom right

		};

		mVertexBuffer = ByteBuffer.allocateDirect(vertexCoordinates.length * FLOAT_SIZE).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		mVertexBuffer.put(vertexCoordinates);
		mVertexBuffer.position(0);
	}

	public void startAnimation() {

		// A new thread starts only when none exists or the last one was told to end, so repeated
		// calls do not start a second one.
		if (mAnimationThread == null || mAnimationThread.isEnded()) {
			mAnimationThread = new AnimationThread(this);
			mAnimationThread.start();
		}
	}

	public void endAnimation() {
		if (mAnimationThread != null && !mAnimationThread.isEnded()) {
			mAnimationThread.end();
		}
	}

	class AnimationThread extends Thread {
		/**
		 * Volatile so that the loop sees end() called from another thread.
		 */
		private volatile boolean isEnd = false;
		final TextureAnimationObject owner;

		AnimationThread(TextureAnimationObject o) {
			owner = o;
		}

		public void run() {
			super.run();
			while (!isEnd) {
				owner.mTranslateY += owner.mDownPerSecond / FPS;
				owner.mRotation += owner.mRotatePerSecond / FPS;
				try {
					// An interrupt is only printed and the loop goes on, so only end() stops the
					// thread.
					sleep(ON_SECOND / FPS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public void end() {
			isEnd = true;
		}

		public boolean isEnded() {
			return isEnd;
		}

	}

	private AnimationThread mAnimationThread;
}
