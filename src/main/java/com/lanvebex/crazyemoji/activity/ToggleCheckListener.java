/*
 * Keeps the activity's withWatermark flag in step with a toggle and logs an analytics event on
 * each change, with one event for checked and another for unchecked.
 */
package com.lanvebex.crazyemoji.activity;

import android.widget.CompoundButton;

import com.lanvebex.crazyemoji.analytics.ShareEvents;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener{
	final OperationActivity activity;
	ToggleCheckListener(OperationActivity operationActivity){
		activity = operationActivity;
	}
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.withWatermark = true;
			ShareEvents.logShareAddWatermark(activity);
		} else {
			activity.withWatermark = false;
			ShareEvents.logShareWatermark(activity);
		}
	}
}
