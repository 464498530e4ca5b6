/*
 * Logs one info line per rating event, one for the main screen and one for saving; the context is
 * unused.
 */
package com.lanvebex.crazyemoji.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Rating prompt events, logged under FilterEvents.TAG.
 */
public class RateEvents {

	public static void logRateMain(Context context) {
		Log.i(FilterEvents.TAG, "rate_main");
	}

	public static void logRateSave(Context context) {
		Log.i(FilterEvents.TAG, "rate_save");
	}
}
