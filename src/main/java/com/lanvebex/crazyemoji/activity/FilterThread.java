/*
 * Runs a filter over the activity's source bitmap off the main thread and posts the result to the
 * activity's handler. The handler shows the bitmap on 2006 or calls onFilterFailed on 2005.
 */
package com.lanvebex.crazyemoji.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.nordetix.filter.opengl.Filter;

class FilterThread extends Thread {
	final OperationActivity activity;
	private final Filter filter;

	FilterThread(OperationActivity operationActivity,
			Filter filter) {
		activity = operationActivity;
		this.filter = filter;
	}

	public void run() {
		boolean success = true;
		Bitmap bitmap = null;
		try {
			bitmap = filter
					.filterBitmap(activity.getApplicationContext(),
							activity.sourceBitmap, false);
		} catch (Throwable ex) {
			ex.printStackTrace();
			success = false;
		}
		// A null result also counts as failure, so a 2006 message always carries a bitmap.
		if (bitmap == null)
			success = false;
		Message msg = activity.handler.obtainMessage();
		if (success) {
			msg.what = 2006;
			msg.obj = bitmap;
		} else {
			msg.what = 2005;
		}
		activity.handler.sendMessage(msg);
	}
}
