/*
 * Posted at the end of each decode. It reports to the background listener only when no task is
 * waiting in view.executor's queue: as loaded when view.bitmap is set, as empty otherwise.
 */
package com.lanvebex.crazyemoji.widget;

class RefreshRunnable implements Runnable {
    final FullImageBackgroundView view;

    RefreshRunnable(FullImageBackgroundView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.backgroundChangeListener != null) {
            if (view.executor.getQueue().size() == 0) {
                if (view.bitmap != null) {
                    view.backgroundChangeListener.onBackgroundLoaded();
                } else {
                    view.backgroundChangeListener.onBackgroundEmpty();
                }
            }
        }
    }
}
