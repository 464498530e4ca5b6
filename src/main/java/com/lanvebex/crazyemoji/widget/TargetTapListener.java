package com.lanvebex.crazyemoji.widget;

import com.lanvebex.crazyemoji.common.WatermarkWrapper;

/**
 * when a target selected this will be called by layout
 */
public interface TargetTapListener {
    public void onTargetTap(WatermarkWrapper wrapper, boolean changedWithCache);

    /**
     * GestureListener calls this on a double tap in touch mode 1.
     */
    public void onTargetDoubleTap(WatermarkWrapper wrapper);

    /** A tap on a wrapper's delete handle. */
    public void onDeleteClick(WatermarkWrapper wrapper);

    /** A tap on a wrapper's rotate handle. */
    public void onRotateClick(WatermarkWrapper wrapper);
}
