package com.lanvebex.crazyemoji.common;

/**
 * Notified after each completed add or remove and after clearAll; a refused add does not notify.
 */
public interface WatermarkChangeListener
{
    /**
     * If a watermark added or deleted, this method will be called.
     */
    void onChanged();
}
