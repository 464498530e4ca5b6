/*
 * Worker thread that copies the Uri's bytes to savePath and then decodes that copy with
 * decoder.loadBitmap at the requested size, posting the result to the decoder's Handler. Like the
 * copy-only thread, it tries the ContentResolver first. It then falls back to the path from
 * RCImageUtils.getRealPath, opened by decoder.openInputStream.
 */
package com.nordetix.moreapp.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import java.io.InputStream;

class DecodeUriThread extends Thread {

	final BitmapDecoder decoder;
	private final Uri uri;
	private final String savePath;
	private final int reqWidth;
	private final int reqHeight;

	DecodeUriThread(BitmapDecoder decoder, Uri uri, String savePath,
			int reqWidth, int reqHeight) {
		this.decoder = decoder;
		this.uri = uri;
		this.savePath = savePath;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		int what = decoder.mMsgWhatSuccess;

		try {
			final ContentResolver resolver = decoder.mContext
					.getContentResolver();
			InputStream is = resolver.openInputStream(uri);
			if (is != null) {
				decoder.copyFile(is, savePath);
				// A null bitmap from loadBitmap leaves what unchanged, so the success code can be
				// posted with obj unset.
				bitmap = decoder.loadBitmap(savePath, reqWidth, reqHeight);
			} else {
				what = decoder.mMsgWhatFailed;
			}
		} catch (Exception e) {
			e.printStackTrace();
			what = decoder.mMsgWhatFailed;
		}

		if (what == decoder.mMsgWhatFailed) {
			String realPath = RCImageUtils
					.getRealPath(decoder.mContext, uri);
			if (!TextUtils.isEmpty(realPath)) {
				try {
					InputStream is = decoder.openInputStream(realPath);
					if (is != null) {
						decoder.copyFile(is, savePath);
						bitmap = decoder.loadBitmap(savePath, reqWidth,
								reqHeight);
						// what becomes success only after both the copy and the decode finish
						// without throwing.
						what = decoder.mMsgWhatSuccess;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		Message msg = decoder.mHandler.obtainMessage();
		msg.what = what;
		if (bitmap != null) {
			msg.obj = bitmap;
		}
		decoder.mHandler.sendMessage(msg);
	}

}
