/*
 * Gives a GL ES 2.0 context with no window, so a GLSurfaceView.Renderer can draw into memory and
 * the frame can be read back as a Bitmap. The constructor sets up the display, an RGBA8888 pbuffer
 * config, the context and the surface, and makes them current. setRenderer then plays the
 * renderer's create and resize callbacks at the buffer size, each getBitmap draws and reads one
 * frame, and destroy releases everything. getBitmap before setRenderer fails on the null renderer.
 */
package com.nordetix.filter.opengl.utils;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An off-screen EGL pbuffer of a fixed size, current on the thread that creates it; all calls
 * must come from that thread. The renderer gets null for its GL10 and EGLConfig parameters.
 */
public class PixelBuffer {

	private final int mWidth;
	private final int mHeight;
	private EGLDisplay mDisplay;
	private EGLContext mContext;
	private EGLSurface mSurface;
	private GLSurfaceView.Renderer mRenderer;

	public PixelBuffer(int width, int height) {
		mWidth = width;
		mHeight = height;
		mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		// The major and minor versions are written to version[0] and version[1].
		EGL14.eglInitialize(mDisplay, version, 0, version, 1);
		int[] configAttribs = { EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
				EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
				EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] numConfigs = new int[1];
		// Only the first matching config is asked for and used.
		EGL14.eglChooseConfig(mDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0);
		mContext = EGL14.eglCreateContext(mDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
				new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
		mSurface = EGL14.eglCreatePbufferSurface(mDisplay, configs[0],
				new int[] { EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE }, 0);
		// From here on, GL calls on this thread reach the pbuffer, which is why the renderer's
		// callbacks run on this thread.
		EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
	}

	public void setRenderer(GLSurfaceView.Renderer renderer) {
		mRenderer = renderer;
		// Same order GLSurfaceView uses: created before changed, with the pbuffer's size.
		mRenderer.onSurfaceCreated(null, null);
		mRenderer.onSurfaceChanged(null, mWidth, mHeight);
	}

	/**
	 * Draws one frame and reads it back. GL's first row is the bottom one, so the renderer draws
	 * upside down and the rows come out upright.
	 */
	public Bitmap getBitmap() {
		mRenderer.onDrawFrame(null);
		// Four bytes per pixel; a 100 x 50 buffer takes 20000 bytes.
		ByteBuffer pixels = ByteBuffer.allocateDirect(mWidth * mHeight * 4).order(ByteOrder.nativeOrder());
		GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		// The bytes are copied without conversion; ARGB_8888 stores each pixel in memory as R, G,
		// B, A, the order glReadPixels wrote.
		bitmap.copyPixelsFromBuffer(pixels);
		return bitmap;
	}

	public void destroy() {
		// Releasing the current binding first lets the surface and context be freed now, not once
		// they stop being current.
		EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
		EGL14.eglDestroySurface(mDisplay, mSurface);
		EGL14.eglDestroyContext(mDisplay, mContext);
		EGL14.eglTerminate(mDisplay);
	}
}
