package com.lanvebex.crazyemoji;

import android.app.Application;

/**
 * The app's Application; getInstance gives it to code without a context at hand.
 */
public class CrazyEmojiApplication extends Application {
	private static CrazyEmojiApplication instance;

	public static CrazyEmojiApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
