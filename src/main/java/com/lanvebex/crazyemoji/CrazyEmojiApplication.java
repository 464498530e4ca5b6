/*
 * Holds the process's Application in a static field and, on each start, runs the screen sizing and
 * then the emoji pack installation.
 */
package com.lanvebex.crazyemoji;

import android.app.Application;

import com.lanvebex.crazyemoji.util.AppPaths;
import com.lanvebex.crazyemoji.util.CommonUtil;

/**
 * The app's Application; getInstance gives it to code without a context at hand. Each start sizes
 * the output images to the screen and installs the bundled emoji packs.
 */
public class CrazyEmojiApplication extends Application {
	private static CrazyEmojiApplication instance;

	public static CrazyEmojiApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the two setup calls, so getInstance already returns this app while they
		// run; before onCreate it returns null.
		instance = this;
		AppPaths.initScreenSizes(this);
		CommonUtil.installAllEmojiPacks(this);
	}
}
