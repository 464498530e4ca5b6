/*
 * Holds the app's external-storage directory paths and two square output sizes, all as shared
 * static state. initScreenSizes overwrites both sizes from the display width, so it must run
 * before other code reads them. defaultSize refers to the same object as largeSize, so it sees
 * that update.
 */
package com.lanvebex.crazyemoji.util;

import android.content.Context;
import android.os.Environment;

import com.lanvebex.crazyemoji.bean.Size;

public class AppPaths {
	/**
	 * Built once at class load; every other path is a subdirectory of it.
	 */
	public static final String rootDir = Environment.getExternalStorageDirectory() + "/CrazyEmoji/";
	public static final String appDir = rootDir + "CrazyEmoji" + "/";
	/**
	 * picTmpDir and tempSourceDir have no trailing slash, unlike the other directories, so callers
	 * must add the separator themselves.
	 */
	public static final String picTmpDir = rootDir + ".picTmp";
	public static final String fontsDir = rootDir + ".fonts/";
	public static final String backgroundsDir = rootDir + ".backgrounds/";
	public static final String stickerDir = rootDir + ".sticker/";
	public static final String tempSourceDir = rootDir + ".tempSource";
	public static final String tempDir = rootDir + ".temp/";
	public static final String cacheDir = rootDir + ".cache/";
	public static Size smallSize = new Size(1080,1080);
	public static Size largeSize = new Size(2048,2048);

	public static Size defaultSize = largeSize;

	public static void initScreenSizes(Context context) {
		int largeEdge = 1080;
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int smallEdge;
		// Example: width 600 takes the middle branch, so largeEdge keeps its initial 1080 and
		// smallEdge is 800; width 1440 gives 1080 and 2048.
		if (width < 480) {
			largeEdge = 640;
			smallEdge = 480;
		} else if (width < 720) {
			smallEdge = 800;
		} else {
			smallEdge = 1080;
			largeEdge = 2048;
		}
		smallSize.setWidth(smallEdge);
		smallSize.setHeight(smallEdge);
		largeSize.setWidth(largeEdge);
		largeSize.setHeight(largeEdge);
	}
}
