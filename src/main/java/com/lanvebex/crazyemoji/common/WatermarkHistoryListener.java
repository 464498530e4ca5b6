/*
 * Receives a notification before and after each watermark add or removal.
 */
package com.lanvebex.crazyemoji.common;

public interface WatermarkHistoryListener
{

    public void onBeforeChange(WatermarkWrapper before);


    public void onAfterChange(WatermarkWrapper after, int position);
}
