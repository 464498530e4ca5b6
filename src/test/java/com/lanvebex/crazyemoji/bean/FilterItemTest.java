/*
 * Applies FilterItem under Robolectric to a bitmap of two known pixels. A JNI id filters straight
 * into a fresh bitmap, and the test checks each pixel against the grey formula. An index id builds
 * a filter whose progress range and default come from the config stored for that id, and whose
 * shader step falls back to returning its input.
 */
package com.lanvebex.crazyemoji.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.nordetix.filter.opengl.Filter;
import com.nordetix.filter.opengl.OpenGLFreedomFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The filter panel's two paths: JNI ids through the native library, index ids through OpenGL. */
@RunWith(RobolectricTestRunner.class)
public class FilterItemTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The two pixels have distinct colours, so the grey result can be checked pixel by pixel and
	 * the source can be shown to be unchanged afterwards.
	 */
	private static Bitmap twoPixels() {
		Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(0, 0, Color.rgb(200, 100, 50));
		bitmap.setPixel(1, 0, Color.rgb(10, 20, 30));
		return bitmap;
	}

	@Test
	public void jniIdFiltersIntoNewBitmapOfSameSize() throws Exception {
		Bitmap source = twoPixels();
		Bitmap result = new FilterItem(1002, 0, 0).applyFilter(context, source);
		assertNotSame(source, result);
		assertEquals(2, result.getWidth());
		assertEquals(1, result.getHeight());
		// 1002 is the grey filter: 0.299 r + 0.587 g + 0.114 b.
		assertEquals(Color.rgb(124, 124, 124), result.getPixel(0, 0));
		// Worked: 0.299·10 + 0.587·20 + 0.114·30 = 2.99 + 11.74 + 3.42 = 18.15, truncated to 18;
		// the first pixel gives 59.8 + 58.7 + 5.7 = 124.2, which becomes 124.
		assertEquals(Color.rgb(18, 18, 18), result.getPixel(1, 0));
		// The source is read after filtering, so applyFilter must leave its input untouched.
		assertEquals(Color.rgb(200, 100, 50), source.getPixel(0, 0));
	}

	@Test
	public void indexIdLoadsFreedomFilterFromItsConfig() throws Exception {
		Filter filter = new FilterItem(93, 0, 0).createFilter(context);
		assertTrue(filter instanceof OpenGLFreedomFilter);
		assertTrue(filter.isFilterProgressAble());
		// progressConfig: range 20..80, default 50, which is 50 % of the range.
		assertEquals(50, filter.getFilterProgress());
		assertEquals(0.5f, filter.getRealProgress(), 0f);
		filter.setFilterProgress(25);
		// Progress 25 is a quarter of the way across 20..80, which is 20 + 15 = 35, and the real
		// value is that over 100: 0.35. The same rule turns 50 into 20 + 30 = 50, which gives 0.5.
		assertEquals(0.35f, filter.getRealProgress(), 1e-6f);
		// The hidden shader raws are not shipped, so filtering ends in its catch with the input.
		Bitmap source = twoPixels();
		assertSame(source, filter.filterBitmap(context, source, false));
	}
}
