/*
 * Strips the extension from the zip name, so emoji_02.zip becomes emoji_02. It then extracts
 * stickerDir + zip into stickerDir + emoji_02/ with the category id for that pack name;
 * handleEmojiPack runs this on a new thread.
 */
package com.lanvebex.crazyemoji.util;

import android.content.Context;

import com.lanvebex.crazyemoji.bean.EmojiCategory;

class UnzipEmojiTask implements Runnable{

	private final String zipName;
	private final Context context;
	
	UnzipEmojiTask(String zipName, Context context) {
		this.zipName = zipName;
		this.context = context;
	}
	@Override
	public void run() {
		String packName = zipName.substring(0, zipName.lastIndexOf("."));
		ZipExtractor.extractZip(context, AppPaths.stickerDir + zipName, AppPaths.stickerDir+packName+"/", EmojiCategory.getLocalStickerCategory(packName) );
	}
}
