/*
 * Delayed action of the Google Play button. It dismisses the dialog and passes the app's own
 * package name to RCAppUtils.searchAppInGooglePlay. It then logs a rate event and resets the
 * dialog state, either for the main flow or for the share and save flow.
 */
package com.lanvebex.crazyemoji.widget;

import android.content.Context;

import com.lanvebex.crazyemoji.analytics.RateEvents;
import com.lanvebex.crazyemoji.util.GridSendDialogState;
import com.nordetix.moreapp.util.RCAppUtils;

class GooglePlayRunnable implements Runnable {
    final GooglePlayClickListener owner;
    private final Context context;
    private final boolean mainFlow;

    GooglePlayRunnable(GooglePlayClickListener owner, Context context, boolean mainFlow) {
        this.owner = owner;
        this.context = context;
        this.mainFlow = mainFlow;
    }

    @Override
    public void run() {
        owner.popup.dialog.dismiss();
        RCAppUtils.searchAppInGooglePlay(context, context.getPackageName());
        if (mainFlow) {
            // The event log gets the popup's context, while the state helpers below get the
            // application context.
            RateEvents.logRateMain(owner.popup.context);
            GridSendDialogState.resetGridSendPerf(context.getApplicationContext());
        } else {
            RateEvents.logRateSave(owner.popup.context);
            GridSendDialogState.resetShareSaveDialog(context.getApplicationContext());
        }
    }
}
