/*
 * Gesture callbacks for TouchParentLayout that act on the layout's touched watermark. A double tap
 * goes to the tap listener. A scroll moves the target in drag mode, or rotates and scales it in
 * rotate mode. A down event in rotate mode saves the starting touch that rotateAndScale later
 * works from.
 */
package com.lanvebex.crazyemoji.widget;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanvebex.crazyemoji.common.WatermarkWrapper;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchParentLayout layout;

    GestureListener(TouchParentLayout touchParentLayout) {
        this.layout = touchParentLayout;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Single taps are consumed with no action here.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        WatermarkWrapper wrapper = layout.getTouchedTarget();
        // The double tap is forwarded only when touchMode is 1 and both a target and a listener
        // exist.
        if (layout.touchMode == 1 && wrapper != null
                && layout.targetTapListener != null) {
            layout.targetTapListener.onTargetDoubleTap(wrapper);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        WatermarkWrapper watermarkWrapper = layout.getTouchedTarget();
        if (watermarkWrapper != null) {
            if (layout.isDragMode()) {
                // Scroll distances are in screen pixels; dividing by the layout's own scaleX
                // converts them to its unscaled coordinates, e.g. at scale 2 a 10 px drag moves
                // the target by 5. distanceX is the previous position minus the current one, hence
                // the subtraction.
                float scale = layout.getScaleX();
                View view = watermarkWrapper.getWrapperView();
                float loc_x = view.getTranslationX();
                float loc_y = view.getTranslationY();
                layout.setTargetTranslation(loc_x - distanceX / scale, loc_y
                        - distanceY / scale);
            } else if (layout.isRotateMode()) {
                layout.rotateAndScale(e2);
            }
        }
        return true;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        WatermarkWrapper watermarkWrapper = layout.getTouchedTarget();
        if (watermarkWrapper != null) {
            if (layout.isRotateMode()) {
                layout.saveTouchStart(e);
            }
        }
        return true;
    }

}
