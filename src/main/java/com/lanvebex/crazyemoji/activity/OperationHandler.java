/*
 * Dispatches the messages posted by the activity's background work. A load failure (2007) shows a
 * toast and finishes the activity, save results (2003, 2004) and filter results (2005, 2006) go to
 * their callbacks, and 2008 installs the loaded source bitmap.
 */
package com.lanvebex.crazyemoji.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.util.ToastHelper;

import java.io.File;

class OperationHandler extends Handler {
	final OperationActivity activity;

	OperationHandler(OperationActivity operationActivity) {
		activity = operationActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2007:
			ToastHelper.showToast(activity.getApplicationContext(), activity.getString(R.string.select_pic_failed));
			activity.finish();
			break;

		case 2003:
			activity.onImageSaved(msg.arg1,
					(File) msg.obj);
			break;

		case 2004:
			ToastHelper.showToast(activity.getApplicationContext(), activity.getString(R.string.operation_save_failed));
			break;

		case 2008:
			activity.sourceBitmap = (Bitmap) msg.obj;
			activity.onSourceBitmapLoaded();
			break;

		case 2005:
			activity.onFilterFailed();
			break;

		case 2006:
			activity.showFilteredBitmap((Bitmap) msg.obj);
		}
		// Every message, including an unknown code, ends by hiding the loading indicator.
		activity.hideLoading();
	}
}
