/*
 * Reads width and density from the display metrics of the context's resources and converts between
 * pixels and dp. Every call reads the metrics afresh, so nothing is cached.
 */
package com.lanvebex.crazyemoji.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversions from the context's display metrics.
 */
public class DisplayUtils {

	/** Screen width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Screen width in density-independent pixels, e.g. 1080 px at density 3 gives 360. */
	public static int getScreenWidthDp(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The cast truncates: for example, 1080 px at density 2.625 gives 411.43, returned as 411.
		return (int) (metrics.widthPixels / metrics.density);
	}

	/** Pixels for the given dp, rounded, e.g. 50 dp at density 1.5 gives 75. */
	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}
