/*
 * Pinch handler for TouchParentLayout that scales the touched watermark; each scale event
 * multiplies the view's current scaleX by the detector's factor and hands the product to
 * setTargetScale.
 */
package com.lanvebex.crazyemoji.widget;

import android.annotation.SuppressLint;
import android.view.ScaleGestureDetector;

import com.lanvebex.crazyemoji.common.WatermarkWrapper;

@SuppressLint("NewApi")
class ScaleListener extends
        ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchParentLayout layout;

    ScaleListener(TouchParentLayout touchParentLayout) {
        this.layout = touchParentLayout;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        WatermarkWrapper wrapper = layout.getTouchedTarget();
        if (wrapper != null) {
            // Only scaleX is read, e.g. scaleX 1.5 with a factor of 1.1 gives 1.65.
            float currentScale = wrapper.getWrapperView().getScaleX()
                    * detector.getScaleFactor();
            layout.setTargetScale(currentScale);
        }
        // Returning true tells ScaleGestureDetector the event was handled, so the next factor is
        // relative to this event and the multiplication stays incremental.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return super.onScaleBegin(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
    }

}
