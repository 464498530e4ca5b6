/*
 * Chains two single-pass filters through an offscreen frame buffer. onViewChange must run before
 * the first onDraw, because it builds the frame buffer at the view's size and gives the vertical
 * pass its texture size. Each onDraw remembers the frame buffer currently bound, draws the
 * horizontal pass into its own buffer, rebinds the remembered one, and draws the vertical pass
 * from the buffer's texture with a full-screen quad. Settings go to one pass or to both.
 */
package com.nordetix.filter.opengl.filter;

import android.opengl.GLES20;

import com.nordetix.filter.opengl.bean.TextureMapping;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.nio.FloatBuffer;
import java.util.List;

/**
 * A box blur in two passes: BlurFilterHorizontal averages nine texels along each row into a frame
 * buffer the size of the view, then BlurFilterVertical averages nine along each column of that
 * into the target. Position 0 of the group is the horizontal pass, 1 the vertical one.
 */
public class BoxBlurFilter implements RenderFilterGroupInf {

	/**
	 * A full-target quad in clip space, used for the vertical pass whatever quad the caller
	 * passed.
	 */
	private static final float[] CUBE = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };

	/**
	 * The frame buffer keeps GL's rows, bottom first, so it is drawn back with t = 0 at the bottom.
	 */
	private static final float[] FRAME_TEXTURE = { 0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f };

	private final BlurFilterHorizontal mHorizontal = new BlurFilterHorizontal();
	private final BlurFilterVertical mVertical = new BlurFilterVertical();
	private final FloatBuffer mCubeBuffer = OpenGLUtils.toBuffer(CUBE);
	private final FloatBuffer mFrameTextureBuffer = OpenGLUtils.toBuffer(FRAME_TEXTURE);
	private int mFrameBuffer;
	private int mFrameTexture;

	/**
	 * Nine taps along offset, spread up to 8 texels either side at intensity 1 and all on the point
	 * itself at 0.
	 */
	private static String blurShader(String offset) {
		// Taps sit 2 * intensity texels apart: at intensity 0.5 they fall at -4 to 4 texels, nine
		// texels wide in all. Dividing the sum of the nine taps by nine gives a plain average.
		return "precision mediump float;\n" + "varying vec2 textureCoordinate;\n"
				+ "uniform sampler2D inputImageTexture;\n" + "uniform float intensity;\n"
				+ "uniform float texelWidth;\n" + "uniform float texelHeight;\n" + "void main() {\n"
				+ "    vec2 offset = " + offset + " * 2.0 * intensity;\n" + "    vec4 sum = vec4(0.0);\n"
				+ "    for (int i = -4; i <= 4; i++) {\n"
				+ "        sum += texture2D(inputImageTexture, textureCoordinate + offset * float(i));\n"
				+ "    }\n" + "    gl_FragColor = sum / 9.0;\n" + "}";
	}

	public static class BlurFilterHorizontal extends TexelSizeFilter {

		public BlurFilterHorizontal() {
			super(blurShader("vec2(texelWidth, 0.0)"));
		}
	}

	public static class BlurFilterVertical extends TexelSizeFilter {

		public BlurFilterVertical() {
			super(blurShader("vec2(0.0, texelHeight)"));
		}
	}

	@Override
	public void init() {
		mHorizontal.init();
		mVertical.init();
	}

	@Override
	public boolean isInited() {
		return mHorizontal.isInited();
	}

	@Override
	public void destroy() {
		mHorizontal.destroy();
		mVertical.destroy();
		OpenGLUtils.deleteFrameBuffer(mFrameBuffer, mFrameTexture);
		mFrameBuffer = 0;
		mFrameTexture = 0;
	}

	/**
	 * The frame buffer follows the view's size, and the vertical pass reads it.
	 */
	@Override
	public void onViewChange(int width, int height) {
		mHorizontal.onViewChange(width, height);
		mVertical.onViewChange(width, height);
		// The vertical pass reads the view-sized frame buffer, so its texture size is the view
		// size, not the source's.
		mVertical.onTextureSizeChange(width, height);
		OpenGLUtils.deleteFrameBuffer(mFrameBuffer, mFrameTexture);
		int[] frameBuffer = OpenGLUtils.loadFrameBuffer(width, height);
		mFrameBuffer = frameBuffer[0];
		mFrameTexture = frameBuffer[1];
	}

	@Override
	public void onTextureSizeChange(int width, int height) {
		mHorizontal.onTextureSizeChange(width, height);
	}

	@Override
	public void setSourceTexture(int texture) {
		mHorizontal.setSourceTexture(texture);
	}

	@Override
	public void onDraw(int texture) {
		// The bound frame buffer is read before rebinding, so the blur lands wherever the caller
		// meant to draw, whether the screen or another filter's buffer.
		int target = bindFrameBuffer();
		mHorizontal.onDraw(texture);
		drawVertical(target);
	}

	@Override
	public void onDraw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		int target = bindFrameBuffer();
		mHorizontal.onDraw(texture, cubeBuffer, textureBuffer);
		drawVertical(target);
	}

	/**
	 * Binds and clears the frame buffer; returns the one bound before, which the vertical pass draws
	 * into.
	 */
	private int bindFrameBuffer() {
		int[] target = new int[1];
		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
		// Cleared on every draw, so leftovers from the last frame do not show where the horizontal
		// quads do not reach.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		return target[0];
	}

	private void drawVertical(int target) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target);
		// Always uses the fixed cube and FRAME_TEXTURE, so the caller's quad shape applies only to
		// the horizontal pass.
		mVertical.onDraw(mFrameTexture, mCubeBuffer, mFrameTextureBuffer);
	}

	@Override
	public void setSpecIntensity(float intensity) {
		mHorizontal.setSpecIntensity(intensity);
		mVertical.setSpecIntensity(intensity);
	}

	@Override
	public void setSpecIntensity(int position, float intensity) {
		(position == 0 ? mHorizontal : mVertical).setSpecIntensity(intensity);
	}

	/**
	 * The extra quads go into the frame buffer with the horizontal pass.
	 */
	@Override
	public void addVertextAndTextureCoordinate(List<TextureMapping> mappings) {
		mHorizontal.addVertextAndTextureCoordinate(mappings);
	}

	@Override
	public void setBoarderEnable(boolean enable) {
		// The border goes to the vertical pass, the one that writes the final target.
		mVertical.setBoarderEnable(enable);
	}

	@Override
	public void setBoarder(float[] boarder) {
		mVertical.setBoarder(boarder);
	}
}
