/*
 * Dialog click handler that releases the operation activity's resources and finishes it, whichever
 * button is pressed.
 */
package com.lanvebex.crazyemoji.activity;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final OperationActivity activity;

	ConfirmDialogListener(OperationActivity operationActivity) {
		activity = operationActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.releaseAndFinish();
	}

}
