/*
 * Last step of the restart sequence, reaching the popup through its ShowDialogRunnable owner to
 * start the staggered star animations.
 */
package com.lanvebex.crazyemoji.widget;

class ShowIconsRunnable implements Runnable {
    final ShowDialogRunnable owner;

    ShowIconsRunnable(ShowDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.popup.animateIcons();
    }
}
