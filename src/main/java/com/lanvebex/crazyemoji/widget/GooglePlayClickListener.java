/*
 * Click handler for the popup's Google Play button. It does nothing at once but posts a
 * GooglePlayRunnable on the popup's handler after animationDelay, so popup.dismiss() can still
 * cancel it.
 */
package com.lanvebex.crazyemoji.widget;

import android.content.Context;
import android.view.View;

class GooglePlayClickListener implements View.OnClickListener {
    final AttentionPopup popup;
    private final Context context;
    private final boolean mainFlow;

    GooglePlayClickListener(final AttentionPopup popup, Context context, boolean mainFlow) {
        this.popup = popup;
        this.context = context;
        this.mainFlow = mainFlow;

    }

    @Override
    public void onClick(View v) {
        popup.handler.postDelayed(new GooglePlayRunnable(this, context, mainFlow), popup.animationDelay);
    }
}
