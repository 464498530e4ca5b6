/*
 * An animation callback tied to one star ImageView; only the end of the animation does any work.
 */
package com.lanvebex.crazyemoji.widget;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Ends a star's animation: animateIcon turns the star's drawing cache off while it animates, and
 * this turns it back on.
 */
class IconAnimationListener implements Animation.AnimationListener {
    final AttentionPopup popup;
    private final ImageView iconView;

    /**
     * One listener per animated star, because it holds the view it restores.
     */
    IconAnimationListener(AttentionPopup popup, ImageView iconView) {
        this.popup = popup;
        this.iconView = iconView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        iconView.setDrawingCacheEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
