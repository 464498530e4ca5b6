/*
 * Writes one info log line per sticker category choice; the context is not used.
 */
package com.lanvebex.crazyemoji.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Sticker category events, logged under FilterEvents.TAG.
 */
public class EmojiEvents {

	public static void logEmoji(Context context, int position) {
		Log.i(FilterEvents.TAG, "emoji_category " + position);
	}
}
