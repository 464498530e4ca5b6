/*
 * Scales bitmaps with filtering and never hands back the source object itself, so the caller can
 * recycle either bitmap without touching the other.
 */
package com.lanvebex.crazyemoji.util;

import android.graphics.Bitmap;

public class ImageUtil {

	/** Returns a new bitmap of the given size; the source is left as it is. */
	public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
		Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
		// createScaledBitmap hands back the source itself when the size already matches.
		return scaled == source ? source.copy(source.getConfig(), true) : scaled;
	}
}
