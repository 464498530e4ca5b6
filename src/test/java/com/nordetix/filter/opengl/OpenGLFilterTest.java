/*
 * Builds OpenGLFreedomFilter instances with separate ids and feeds them JSON configs, shader
 * resource names and bitmaps. The checks cover the parsed progress values, the static
 * shader-source cache and the width and height of the bitmap that doFilter returns. The last test
 * subclasses FreedomFilter to capture the first buffers RCFilterRender hands to onDraw.
 */
package com.nordetix.filter.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nordetix.filter.opengl.filter.FreedomFilter;
import com.nordetix.filter.opengl.renderer.RCFilterRender;

import java.nio.FloatBuffer;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Config rules, shader caching and the output size of the off-screen pass (GL is a no-op here). */
@RunWith(RobolectricTestRunner.class)
public class OpenGLFilterTest {

	/**
	 * Minimal pass-through shaders. Their content does not affect the size checks below.
	 */
	private static final String PASS_VERTEX = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
			+ "varying vec2 textureCoordinate;\nvoid main() {\n gl_Position = position;\n"
			+ " textureCoordinate = inputTextureCoordinate.xy;\n}";
	private static final String PASS_FRAGMENT = "precision mediump float;\nvarying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void configWithoutProgressKeepsFullProgressAndNeedsBothShaders() throws Exception {
		OpenGLFreedomFilter filter = new OpenGLFreedomFilter(7, false, null);
		filter.setConfig(context, "{\"vertex\":\"v\",\"fragment\":\"f\",\"progressConfig\":{}}");
		// An empty progressConfig falls back to 0..100 with default 100.
		assertEquals(100, filter.getFilterProgress());
		filter.setFilterProgress(40);
		// On the fallback 0..100 range, progress 40 maps to 40 / 100 = 0.4.
		assertEquals(0.4f, filter.getRealProgress(), 1e-6f);
		try {
			// A config that names only a vertex shader is refused with JSONException.
			filter.setConfig(context, "{\"vertex\":\"v\"}");
			fail("a config without fragment is refused");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void missingConfigIsNullAndCannotBuildAFilter() throws Exception {
		// Id 4242 has no config, so getConfig gives null, and getFilterByIndex throws
		// NullPointerException when it goes on to parse that null.
		assertNull(Filter.getConfig(context, 4242));
		try {
			Filter.getFilterByIndex(context, 4242);
			fail("no config to parse");
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void shaderSourceIsCachedUnderItsResourceName() throws Exception {
		OpenGLFreedomFilter filter = new OpenGLFreedomFilter(8, false, null);
		// Any shipped raw serves as plain-text source here.
		filter.setConfig(context, "{\"vertex\":\"com_nordetix_filter_config_0\",\"fragment\":\"com_nordetix_filter_config_133\"}");
		String vertex = filter.getVertextShaderSource(context);
		String fragment = filter.getFragmentShaderSource(context);
		// Each source is stored in the shared static cache under the raw name it was read from.
		assertEquals(vertex, OpenGLFilter.mShaderSourceCache.get("com_nordetix_filter_config_0"));
		assertEquals(fragment, OpenGLFilter.mShaderSourceCache.get("com_nordetix_filter_config_133"));
		// The cache holds no entry under a null key.
		assertFalse(OpenGLFilter.mShaderSourceCache.containsKey(null));
	}

	@Test
	public void outputSizeFollowsRegionAndQuarterTurns() {
		OpenGLFreedomFilter filter = new OpenGLFreedomFilter(9, false, null);
		Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The region spans x 0.5 to 1 of the 40 px width and all of the 30 px height, so the
		// output is 20 by 30.
		assertSize(20, 30, filter.doFilter(context, new FreedomFilter(PASS_VERTEX, PASS_FRAGMENT), source, 0, 0,
				new RectF(0.5f, 0f, 1f, 1f)));
		// A 90° turn swaps the sides: half the width by the full height is 20 by 30, which becomes
		// 30 by 20.
		assertSize(30, 20, filter.doFilter(context, new FreedomFilter(PASS_VERTEX, PASS_FRAGMENT), source, 90, 0,
				new RectF(0f, 0f, 0.5f, 1f)));
		// -270 is also a quarter turn, so the full 40 by 30 becomes 30 by 40. The fifth argument,
		// 30, leaves the size unchanged.
		assertSize(30, 40, filter.doFilter(context, new FreedomFilter(PASS_VERTEX, PASS_FRAGMENT), source, -270, 30,
				new RectF(0f, 0f, 1f, 1f)));
	}

	@Test
	public void flippedRendererDrawsItsFilterOnItsOwnQuad() {
		final float[] drawn = new float[2];
		// Passing true builds the flipped renderer, whose own quad replaces the one the filter
		// would use.
		RCFilterRender render = new RCFilterRender(true);
		render.setFilter(new FreedomFilter(PASS_VERTEX, PASS_FRAGMENT) {
			@Override
			public void onDraw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
				// Index 1 is the first vertex's y, and index 3 is the second texture coordinate's
				// y.
				drawn[0] = cubeBuffer.get(1);
				drawn[1] = textureBuffer.get(3);
			}
		});
		// A 10 by 10 surface with a null GL10 is enough to draw one frame on this path.
		render.onSurfaceChanged(null, 10, 10);
		render.onDrawFrame(null);
		// The flipped quad starts at (-1, 1) with texture (0, 1), (0, 0); the filter's own at
		// (-1, -1) with (0, 1), (1, 1).
		assertEquals(1f, drawn[0], 0);
		assertEquals(0f, drawn[1], 0);
	}

	private static void assertSize(int width, int height, Bitmap bitmap) {
		assertEquals(width, bitmap.getWidth());
		assertEquals(height, bitmap.getHeight());
	}
}
