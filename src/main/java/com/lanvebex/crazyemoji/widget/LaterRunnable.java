/*
 * Delayed action of the Later button. It dismisses the dialog and records through
 * GridSendDialogState that the dialog was shown: for the start flow when mainFlow is true, for the
 * share and save flow otherwise. Unlike the Google Play path it logs no rate event.
 */
package com.lanvebex.crazyemoji.widget;

import android.content.Context;

import com.lanvebex.crazyemoji.util.GridSendDialogState;

class LaterRunnable implements Runnable {
    final LaterClickListener owner;
    private final boolean mainFlow;
    private final Context context;

    LaterRunnable(LaterClickListener owner, boolean mainFlow, Context context) {
        this.owner = owner;
        this.mainFlow = mainFlow;
        this.context = context;
    }

    @Override
    public void run() {
        owner.popup.dialog.dismiss();
        if (mainFlow) {
            GridSendDialogState.markStartDialogShown(context.getApplicationContext());
        } else {
            GridSendDialogState.markShareSaveDialogShown(context.getApplicationContext());
        }
    }
}
