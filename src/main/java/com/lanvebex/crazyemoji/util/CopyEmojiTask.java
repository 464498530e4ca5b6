/*
 * Runs CommonUtil.copyAssetToSdcard for one asset name on whatever thread executes it;
 * installEmojiPack starts it on a new thread.
 */
package com.lanvebex.crazyemoji.util;

import android.content.Context;

class CopyEmojiTask implements Runnable{

	private final String fileName;
	private final Context context;
	CopyEmojiTask(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
	}
	@Override
	public void run() {
		CommonUtil.copyAssetToSdcard(context, fileName);
	}
}
