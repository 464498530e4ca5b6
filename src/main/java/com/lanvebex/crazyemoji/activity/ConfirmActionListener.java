/*
 * Dialog click handler that removes one sticker wrapper from the operation activity. It is bound
 * at construction to the wrapper the dialog asked about.
 */
package com.lanvebex.crazyemoji.activity;

import android.content.DialogInterface;

import com.lanvebex.crazyemoji.common.WatermarkWrapper;

class ConfirmActionListener implements DialogInterface.OnClickListener {
	final OperationActivity activity;
	/**
	 * The wrapper this dialog was opened for; each listener instance serves exactly one wrapper.
	 */
	private final WatermarkWrapper item;

	ConfirmActionListener(OperationActivity operationActivity,
			WatermarkWrapper watermarkWrapper) {
		activity = operationActivity;
		item = watermarkWrapper;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button removes the sticker; other buttons do nothing here.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.removeWrapper(item);
		}
	}
}
