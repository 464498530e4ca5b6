/*
 * Handles the add-sticker broadcast by decoding the image file named in the intent's "filepath"
 * extra, scaling it to a square sticker and handing it to the activity. Other actions are ignored.
 * A missing or undecodable file only shows the save-failed toast.
 */
package com.lanvebex.crazyemoji.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.util.ImageUtil;
import com.lanvebex.crazyemoji.util.DisplayUtils;
import com.lanvebex.crazyemoji.util.ToastHelper;
import com.nordetix.moreapp.util.RCImageUtils;

import java.io.File;

class StickerReceiver extends BroadcastReceiver {

	final OperationActivity activity;
	
	StickerReceiver(OperationActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		if ("com.lanvebex.crazy.emoji.addsticker".equals(intent.getAction())) {
			String filePath = intent.getStringExtra("filepath");
			// If the extra is absent, getStringExtra returns null and the File constructor throws
			// NullPointerException.
			File file = new File(filePath);
			if (file.exists()) {
				Bitmap bitmap  = BitmapFactory.decodeFile(RCImageUtils.getRealPath(context,Uri.fromFile(file)));
				// A file that does not decode is reported like a missing one.
				if (bitmap == null) {
					ToastHelper.showToast(activity.getApplicationContext(),activity.getString(R.string.operation_save_failed));
					return;
				}
				// Stickers are 400×400, or 200×200 when the screen is narrower than 480 px; a 320
				// px wide screen, for example, gets 200×200.
				int stickerSize = 400;
				if (DisplayUtils.getScreenWidth(context) < 480) {
					stickerSize = 200;
				}
				Bitmap sticker = ImageUtil.scaleBitmap(bitmap, stickerSize, stickerSize);
				// The decoded original is recycled once it has been scaled; only the scaled bitmap
				// goes to the activity.
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				activity.addSticker(sticker);
				return;
			} else {
				ToastHelper.showToast(activity.getApplicationContext(),activity.getString(R.string.operation_save_failed));
				return;
			}
		}
	}
}
