/*
 * Writes a bitmap to a JPEG in the app directory on a background thread and recycles the bitmap.
 * It then records the file on the activity and posts either 2003, carrying the function type and
 * file, or 2004 to the activity's handler.
 */
package com.lanvebex.crazyemoji.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.lanvebex.crazyemoji.util.AppPaths;
import com.lanvebex.crazyemoji.util.BitmapSaver;
import com.lanvebex.crazyemoji.util.CommonUtil;

import java.io.File;

class ImageSaveThread extends Thread {
	final OperationActivity activity;
	private final Bitmap bitmap;
	private final int functionType;
	private final boolean watermarked;

	ImageSaveThread(OperationActivity operationActivity, Bitmap bitmap,
			int functionType, boolean watermarked) {
		activity = operationActivity;
		this.bitmap = bitmap;
		this.functionType = functionType;
		this.watermarked = watermarked;
	}

	private String buildFilePath() {
		StringBuilder stringBuilder = new StringBuilder();
		// The file name is the current time in milliseconds plus ".jpg", for example
		// 1700000000000.jpg.
		stringBuilder.append(AppPaths.appDir).append(File.separatorChar)
				.append(System.currentTimeMillis()).append(".jpg");
		return stringBuilder.toString();
	}

	@Override
	public void run() {
		boolean saved;
		String filePath = buildFilePath();
		File file = new File(filePath);
		saved = false;
		if (bitmap != null)
			saved = BitmapSaver.saveBitmapAsJpeg(bitmap, file);
		// The bitmap is recycled whether or not saving succeeded, so the caller must not use it
		// after starting this thread.
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
		Message msg = new Message();
		// Only a successful save caches the file under its watermark flag and clears the copying
		// flag.
		if (saved) {
			msg.what = 2003;
			msg.arg1 = functionType;
			msg.obj = file;
			activity.cacheSavedImage(file,
					watermarked);
			CommonUtil.setCopying(false);
		} else {
			msg.what = 2004;
		}
		System.gc();
		activity.handler.sendMessage(msg);
	}
}
