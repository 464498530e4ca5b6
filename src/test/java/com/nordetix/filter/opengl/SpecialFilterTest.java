/*
 * Checks every SpecialFilter constant. getFilter() must return a new object each time, of the
 * class listed at the constant's ordinal in CLASSES. The test then drives that object through
 * init, a view size, a texture size, intensity settings, one draw and destroy. isInited() is
 * checked after init and again after destroy, so init must set the flag and destroy must clear it.
 */
package com.nordetix.filter.opengl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nordetix.filter.opengl.filter.BoxBlurFilter;
import com.nordetix.filter.opengl.filter.BrightnessFilter;
import com.nordetix.filter.opengl.filter.ContrastFilter;
import com.nordetix.filter.opengl.filter.ExposureFilter;
import com.nordetix.filter.opengl.filter.HueFilter;
import com.nordetix.filter.opengl.filter.PixelationFilter;
import com.nordetix.filter.opengl.filter.RenderFilterGroupInf;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.filter.SharpenFilter;
import com.nordetix.filter.opengl.filter.WhiteBalanceFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every special filter is built by reflection and goes through a renderer's calls (GL is a no-op here). */
@RunWith(RobolectricTestRunner.class)
public class SpecialFilterTest {

	/**
	 * Indexed by ordinal, so this order must match the order in which SpecialFilter declares its
	 * constants. A constant without an entry here makes the lookup below throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final Class<?>[] CLASSES = { BoxBlurFilter.class, BoxBlurFilter.BlurFilterHorizontal.class,
			BoxBlurFilter.BlurFilterVertical.class, SharpenFilter.class, ExposureFilter.class,
			WhiteBalanceFilter.class, HueFilter.class, BrightnessFilter.class, PixelationFilter.class,
			ContrastFilter.class };

	@Test
	public void eachConstantBuildsANewFilterOfItsClassThatDraws() throws Exception {
		for (SpecialFilter special : SpecialFilter.values()) {
			RenderFilterInf filter = special.getFilter();
			assertSame(special.name(), CLASSES[special.ordinal()], filter.getClass());
			// A second call must give a different object, so getFilter() builds a filter on every
			// call rather than handing back a shared one.
			assertNotSame(filter, special.getFilter());
			filter.init();
			assertTrue(filter.isInited());
			filter.onViewChange(64, 48);
			filter.onTextureSizeChange(32, 24);
			filter.setSpecIntensity(0.5f);
			// Only group filters have the indexed setter, and index 1 must be accepted by every
			// group built here, or the test fails.
			if (filter instanceof RenderFilterGroupInf) {
				((RenderFilterGroupInf) filter).setSpecIntensity(1, 0.25f);
			}
			filter.onDraw(1);
			filter.destroy();
			assertFalse(filter.isInited());
		}
	}
}
