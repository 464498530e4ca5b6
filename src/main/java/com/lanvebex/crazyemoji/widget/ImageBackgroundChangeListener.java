package com.lanvebex.crazyemoji.widget;

/**
 * FullImageBackgroundView calls onChangeStart when a decode is queued and onChangeFailed when it
 * cannot be queued. RefreshRunnable calls onBackgroundLoaded or onBackgroundEmpty once no decode
 * is queued.
 */
public interface ImageBackgroundChangeListener {

    public void onBackgroundLoaded();

    public void onChangeStart();

    public void onBackgroundEmpty();

    public void onChangeFailed();

}
