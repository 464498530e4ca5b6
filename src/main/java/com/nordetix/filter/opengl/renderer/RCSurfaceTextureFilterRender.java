/*
 * Feeds a live SurfaceTexture into RCTextureFilterRender's filter chain. onSurfaceCreated makes an
 * external texture and its SurfaceTexture and hands it to the source; onSurfaceChanged allocates a
 * view-sized frame buffer whose colour texture becomes mTexture, the filters' input. The
 * producer's onFrameAvailable only raises a volatile flag; onDrawFrame, on the GL thread, latches
 * the newest image, draws it through ExternalTextureFilter into that frame buffer with the crop
 * and angle coordinates, lets the parent draw the filters, then tells the listener. destroy queues
 * the release of everything made here for after the next frame.
 */
package com.nordetix.filter.opengl.renderer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.nordetix.filter.opengl.bean.OnFramePreparedListener;
import com.nordetix.filter.opengl.bean.RCSurfaceTextureInterface;
import com.nordetix.filter.opengl.filter.AbsOpenGLImageFilter;
import com.nordetix.filter.opengl.utils.OpenGLUtils;
import com.nordetix.filter.opengl.utils.TextureRotationUtil;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * RCTextureFilterRender whose texture is fed by a SurfaceTexture. Each new frame is copied, cropped
 * and turned, into a frame buffer the size of the view, and the filters draw from that.
 */
public class RCSurfaceTextureFilterRender extends RCTextureFilterRender implements RCOpenGLSurfaceTextureRenderer,
		SurfaceTexture.OnFrameAvailableListener {

	/**
	 * Full-target quad as a triangle strip: bottom-left, bottom-right, top-left, top-right.
	 */
	private static final float[] CUBE = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };

	/**
	 * Usable only after its init in onSurfaceCreated.
	 */
	private final ExternalTextureFilter mExternalFilter = new ExternalTextureFilter();
	private RCSurfaceTextureInterface mTextureObject;
	private SurfaceTexture mSurfaceTexture;
	private OnFramePreparedListener mFramePreparedListener;
	/**
	 * Written on the thread that delivers frames and read on the GL thread, hence volatile.
	 */
	private volatile boolean mFrameAvailable;
	private int mFrameBuffer;
	private final FloatBuffer mCubeBuffer = OpenGLUtils.toBuffer(CUBE);
	private FloatBuffer mCoordinateBuffer;
	/**
	 * The whole frame until setCropRect, as fractions of its size.
	 */
	private RectF mCropRect = new RectF(0f, 0f, 1f, 1f);
	private float mAngle;

	public RCSurfaceTextureFilterRender(RCSurfaceTextureInterface textureObject) {
		mTextureObject = textureObject;
		// Built at once so the first new frame has coordinates even if no crop or angle is ever
		// set.
		updateCoordinates();
	}

	@Override
	public void setOnFramePreparedListener(OnFramePreparedListener listener) {
		mFramePreparedListener = listener;
	}

	@Override
	public void setSurfaceTextureObject(final RCSurfaceTextureInterface textureObject) {
		// Runs on the GL thread, where mSurfaceTexture is assigned; if it exists already, the new
		// source gets it at once.
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				mTextureObject = textureObject;
				if (mSurfaceTexture != null) {
					textureObject.onSurfaceTextureCreated(mSurfaceTexture);
				}
			}
		});
	}

	@Override
	public void setCropRect(RectF rect) {
		// Copied, so later changes to the caller's rect have no effect.
		mCropRect = new RectF(rect);
		// Crop and angle show from the next new frame, since only new frames are redrawn into the
		// frame buffer.
		updateCoordinates();
	}

	@Override
	public void setAngle(float angle) {
		mAngle = angle;
		updateCoordinates();
	}

	/**
	 * The frame buffer's row 0 (t = 0 for the filters) takes the top of the frame, as a bitmap's
	 * would; SurfaceTexture coordinates have t = 0 at the bottom.
	 */
	private void updateCoordinates() {
		// A crop with top 0.1 and bottom 0.6 becomes t from 1 - 0.6 = 0.4 to 1 - 0.1 = 0.9.
		RectF crop = new RectF(mCropRect.left, 1f - mCropRect.bottom, mCropRect.right, 1f - mCropRect.top);
		// The cast drops any fraction of the angle.
		mCoordinateBuffer = OpenGLUtils.toBuffer(TextureRotationUtil.getImageCoordinateRotation((int) mAngle, crop));
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		int[] texture = new int[1];
		GLES20.glGenTextures(1, texture, 0);
		// External textures bind to GL_TEXTURE_EXTERNAL_OES and allow only nearest or linear
		// filtering and clamp-to-edge wrapping.
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// The filter binds this name before each draw, so it must be set before the first frame.
		mExternalFilter.mExternalTexture = texture[0];
		mExternalFilter.init();
		mSurfaceTexture = new SurfaceTexture(texture[0]);
		// Frame callbacks may arrive on another thread; they only set the flag.
		mSurfaceTexture.setOnFrameAvailableListener(this);
		// The source can start producing frames only now that the SurfaceTexture exists.
		mTextureObject.onSurfaceTextureCreated(mSurfaceTexture);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
		// Frees the buffer and texture from a previous size; when no texture exists yet, 0 is
		// passed rather than -1.
		OpenGLUtils.deleteFrameBuffer(mFrameBuffer, mTexture == -1 ? 0 : mTexture);
		// Index 0 holds the frame buffer name and index 1 its colour texture.
		int[] frameBuffer = OpenGLUtils.loadFrameBuffer(width, height);
		mFrameBuffer = frameBuffer[0];
		// The filters read this texture, so their input is the cropped, turned copy at view size.
		mTexture = frameBuffer[1];
		mTextureWidth = width;
		mTextureHeight = height;
		// The filters' texel steps follow the view size, since that is the copy's size.
		changeFilterTextureSize(width, height);
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		mFrameAvailable = true;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Read once, and cleared before updateTexImage, so a frame arriving during this draw
		// raises the flag again for the next one.
		boolean newFrame = mFrameAvailable;
		if (newFrame) {
			mFrameAvailable = false;
			// Latches the newest image into the external texture; it must run on the thread whose
			// context owns that texture.
			mSurfaceTexture.updateTexImage();
			// The transform can change from frame to frame, so it is read each time before the
			// copy.
			mSurfaceTexture.getTransformMatrix(mExternalFilter.mTransformMatrix);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
			// 0 stands for the 2D unit; onPreDrawArray binds the real frame to the external
			// target.
			mExternalFilter.onDraw(0, mCubeBuffer, mCoordinateBuffer);
			// Restores the default frame buffer before the parent draws.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		}
		// Runs without a new frame too, so filter changes still redraw from the last copy.
		super.onDrawFrame(gl);
		// The listener fires only for frames that brought a new image.
		if (newFrame && mFramePreparedListener != null) {
			mFramePreparedListener.onFramePrepared();
		}
	}

	/**
	 * Also frees the frame buffer, the external texture and the SurfaceTexture after the next frame.
	 */
	@Override
	public void destroy() {
		// The parent frees mTexture and the filters; the task below then frees what this class
		// made, on the GL thread after the frame.
		super.destroy();
		addTaskRunAfterDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glDeleteFramebuffers(1, new int[] { mFrameBuffer }, 0);
				mFrameBuffer = 0;
				OpenGLUtils.deleteTexture(mExternalFilter.mExternalTexture);
				mExternalFilter.destroy();
				// Released last; afterwards the source can no longer send frames through it.
				mSurfaceTexture.release();
			}
		});
	}

	/**
	 * Reads the renderer's surface after a frame has been drawn (run it with addTaskRunAfterDraw) and
	 * hands the upright bitmap to the listener, on the GL thread.
	 */
	public static class CaptureBitmapTask implements Runnable {

		private final RCOpenGLRenderer mRender;
		private final OnBitmapCapturedListener mListener;

		public CaptureBitmapTask(RCOpenGLRenderer render, OnBitmapCapturedListener l) {
			mRender = render;
			mListener = l;
		}

		@Override
		public void run() {
			// The surface size, which the last draw filled.
			int width = mRender.getWidth();
			int height = mRender.getHeight();
			// One int per pixel; glReadPixels writes bytes R, G, B, A in that order, matching
			// ARGB_8888's layout in memory.
			IntBuffer pixels = IntBuffer.allocate(width * height);
			// Reads the bound frame buffer, so it must run right after a draw, before anything
			// else is drawn.
			GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
			Bitmap bottomUp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bottomUp.copyPixelsFromBuffer(pixels);
			// GL's rows start at the bottom.
			Matrix flip = new Matrix();
			// The y scale of -1, applied by createBitmap, turns bottom-first rows into top-first
			// ones.
			flip.setScale(1f, -1f);
			// The listener gets a new flipped bitmap of the same size.
			mListener.onBitmapCaptured(Bitmap.createBitmap(bottomUp, 0, 0, width, height, flip, false));
		}
	}

	/**
	 * Draws the external (OES) texture of the SurfaceTexture, its coordinates moved by the
	 * SurfaceTexture's transform ("uSTMatrix").
	 */
	private static class ExternalTextureFilter extends AbsOpenGLImageFilter {

		/**
		 * Only texture coordinates pass through uSTMatrix; positions are used as given, so the
		 * strip fills the target.
		 */
		private static final String VERTEX_SHADER = "attribute vec4 position;\n"
				+ "attribute vec4 inputTextureCoordinate;\n" + "uniform mat4 uSTMatrix;\n"
				+ "varying vec2 textureCoordinate;\n" + "void main() {\n" + "    gl_Position = position;\n"
				+ "    textureCoordinate = (uSTMatrix * inputTextureCoordinate).xy;\n" + "}";
		/**
		 * The extension line has to come before any other shader code.
		 */
		private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
				+ "precision mediump float;\n" + "varying vec2 textureCoordinate;\n"
				+ "uniform samplerExternalOES inputImageTexture;\n" + "void main() {\n"
				+ "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" + "}";

		/**
		 * Filled by getTransformMatrix on each new frame; package access lets the renderer write
		 * it directly.
		 */
		final float[] mTransformMatrix = new float[16];
		/**
		 * -1 until onSurfaceCreated assigns the generated name.
		 */
		int mExternalTexture = -1;
		private int mTransformMatrixLocation;

		ExternalTextureFilter() {
			super(VERTEX_SHADER, FRAGMENT_SHADER);
		}

		@Override
		protected void onInited() {
			mTransformMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "uSTMatrix");
		}

		/**
		 * onDraw binds texture 0 to unit 0's 2D target; the frame goes to its external target.
		 */
		@Override
		protected void onPreDrawArray() {
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mExternalTexture);
			GLES20.glUniformMatrix4fv(mTransformMatrixLocation, 1, false, mTransformMatrix, 0);
		}
	}
}
