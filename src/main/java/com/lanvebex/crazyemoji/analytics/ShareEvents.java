/*
 * Logs one info line per share menu action under the shared tag, each with its own fixed message,
 * so the lines are told apart by message alone. No method uses its context, calls may come in any
 * order, and no state is kept between them.
 */
package com.lanvebex.crazyemoji.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Share menu events, logged under FilterEvents.TAG.
 */
public class ShareEvents {

	public static void logShareSaved(Context context) {
		Log.i(FilterEvents.TAG, "share_saved");
	}

	public static void logShareInstagram(Context context) {
		Log.i(FilterEvents.TAG, "share_instagram");
	}

	public static void logShareMore(Context context) {
		Log.i(FilterEvents.TAG, "share_more");
	}

	public static void logShareFacebook(Context context) {
		Log.i(FilterEvents.TAG, "share_facebook");
	}

	public static void logShareWhatsapp(Context context) {
		Log.i(FilterEvents.TAG, "share_whatsapp");
	}

	public static void logShareAddWatermark(Context context) {
		Log.i(FilterEvents.TAG, "share_add_watermark");
	}

	public static void logShareWatermark(Context context) {
		Log.i(FilterEvents.TAG, "share_watermark");
	}
}
