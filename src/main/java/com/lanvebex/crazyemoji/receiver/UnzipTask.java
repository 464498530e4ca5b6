/*
 * Unzips a file from AppPaths.stickerDir into a folder there named after the file without its
 * extension, passing ZipExtractor the local sticker category for that name, and stops when either
 * path resolves outside the sticker folder.
 */
package com.lanvebex.crazyemoji.receiver;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import com.lanvebex.crazyemoji.bean.EmojiCategory;
import com.lanvebex.crazyemoji.util.AppPaths;
import com.lanvebex.crazyemoji.util.ZipExtractor;

class UnzipTask implements Runnable{
	final UnZipActionBroadCastReceiver receiver;
	private final String fileName;
	private final Context context;
	UnzipTask(UnZipActionBroadCastReceiver receiver, String fileName, Context context) {
		this.receiver = receiver;
		this.fileName = fileName;
		this.context = context;
	}
	@Override
	public void run() {
		// "cats.zip" gives "cats", so the zip is stickerDir + "cats.zip" and the target is
		// stickerDir + "cats/"; a name with no dot makes substring throw.
		String emojiName = fileName.substring(0, fileName.lastIndexOf("."));
		String zipPath = AppPaths.stickerDir + fileName;
		String targetDir = AppPaths.stickerDir + emojiName + "/";
		if (!isInsideStickerDir(zipPath) || !isInsideStickerDir(targetDir)) {
			return;
		}
		ZipExtractor.extractZip(context, zipPath, targetDir, EmojiCategory.getLocalStickerCategory(emojiName));
	}

	private static boolean isInsideStickerDir(String path) {
		try {
			String base = new File(AppPaths.stickerDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Canonical paths resolve ".." before the prefix test, and the added separator keeps
			// out both the folder itself and siblings that share its prefix; an IOException counts
			// as outside.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
