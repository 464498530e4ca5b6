package com.lanvebex.crazyemoji.common;

/**
 * Called around each wrapper add or remove; position is the child index involved.
 */
public interface WatermarkHistoryListener
{

    public abstract void onBeforeChange(WatermarkWrapper before);


    public abstract void onAfterChange(WatermarkWrapper after, int position);
}
