package com.lanvebex.crazyemoji.activity;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchListener implements View.OnTouchListener{
	final OperationActivity activity;
	ViewTouchListener(OperationActivity operationActivity){
		activity = operationActivity;
	}
	public boolean onTouch(View view, MotionEvent event) {
		// Any touch on the picture clears the sticker selection; returning true consumes the event.
		activity.touchLayout.clearSelection();
		return true;
	}
}
