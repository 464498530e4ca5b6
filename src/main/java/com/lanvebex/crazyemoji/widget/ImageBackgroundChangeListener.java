package com.lanvebex.crazyemoji.widget;

/**
 * RefreshRunnable calls onBackgroundLoaded or onBackgroundEmpty once no decode is queued.
 */
public interface ImageBackgroundChangeListener {

    public void onBackgroundLoaded();

    public void onBackgroundLoading();

    public void onBackgroundEmpty();

}
