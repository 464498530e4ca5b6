/*
 * Drives AnimationBlendFilter with a shader that does nothing and checks the sprite state held in
 * mBlendInfos. The first test shows that one bitmap set after setBlendCount(2) gives every sprite
 * the bitmap's size, once init, a view size and a draw have run. The second starts the animation,
 * waits for blendRotation to move, then destroys the filter and checks that the rotation no longer
 * changes.
 */
package com.nordetix.filter.opengl.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sprites take their texture from the blend bitmap, turn while the animation runs and stop with the filter. */
@RunWith(RobolectricTestRunner.class)
public class AnimationBlendFilterTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aSingleBlendBitmapBecomesTheSpritesTexture() throws Exception {
		AnimationBlendFilter filter = new AnimationBlendFilter(context, "void main() {}");
		// Two sprites share the single bitmap below, so both entries take its 30x20 size.
		filter.setBlendCount(2);
		filter.setBlendBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
		filter.init();
		filter.onViewChange(100, 100);
		filter.onDraw(0);
		assertEquals(30, filter.mBlendInfos[0].blendWidth);
		assertEquals(20, filter.mBlendInfos[1].blendHeight);
	}

	@Test
	public void spritesTurnWhileAnimatedAndStopWhenTheFilterIsDestroyed() throws Exception {
		AnimationBlendFilter filter = new AnimationBlendFilter(context, "void main() {}");
		filter.setBlendCount(1);
		AnimationBlendFilter.BlendInfo sprite = filter.mBlendInfos[0];
		// 90 degrees a second. The loop below polls every 10 ms, for up to 5 s, until the rotation
		// leaves 0, so a slow start does not fail the test.
		sprite.rotationPerSecond = 90;
		filter.startAnimation();
		long end = System.currentTimeMillis() + 5000;
		while (sprite.blendRotation == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue(sprite.blendRotation > 0);

		filter.destroy();
		// The first pause lets an update already under way finish before the value is read; the
		// second pause then shows that nothing changes it.
		Thread.sleep(50);
		float stopped = sprite.blendRotation;
		Thread.sleep(100);
		assertEquals(stopped, sprite.blendRotation, 0);
	}
}
