/*
 * Click handler for the popup's Later button; it posts a LaterRunnable on the popup's handler
 * after animationDelay, so dismissing the popup before then cancels the action.
 */
package com.lanvebex.crazyemoji.widget;

import android.content.Context;
import android.view.View;

class LaterClickListener implements View.OnClickListener {
    final AttentionPopup popup;
    private final boolean mainFlow;
    private final Context context;

    LaterClickListener(final AttentionPopup popup, boolean mainFlow, Context context) {
        this.popup = popup;
        this.mainFlow = mainFlow;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        popup.handler.postDelayed(new LaterRunnable(this, mainFlow, context), popup.animationDelay);
    }
}
