/*
 * Writes one info log line for each filter panel action; the contexts are taken but never used.
 */
package com.lanvebex.crazyemoji.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Filter panel events. There is no analytics service: every event class records its events in the
 * log under the tag TAG.
 */
public class FilterEvents {
	/**
	 * Package-private so the other event classes share this one tag.
	 */
	static final String TAG = "AppEvents";

	public static void logBlur(Context context) {
		Log.i(TAG, "filter_blur");
	}

	public static void logOriginal(Context context) {
		Log.i(TAG, "filter_original");
	}

	public static void logFilter(Context context, int position) {
		Log.i(TAG, "filter " + position);
	}
}
