/*
 * Rotation callback for TouchParentLayout. At gesture start it copies the touched target's current
 * rotation into lastAngle. Each rotation event adds the negated detector angle to it, normalizes
 * the sum and applies the snapped value to the target's view. Events change nothing while
 * checkRotatable rejects the target.
 */
package com.lanvebex.crazyemoji.widget;

import android.util.Log;
import android.view.View;

import com.lanvebex.crazyemoji.common.WatermarkWrapper;
import com.lanvebex.crazyemoji.gesture.DefaultRotationListener;
import com.lanvebex.crazyemoji.gesture.RotationGestureDetector;

class MoveListener extends DefaultRotationListener {

    private float lastAngle;
    final TouchParentLayout layout;

    MoveListener(TouchParentLayout touchParentLayout) {
        this.layout = touchParentLayout;
    }

    @Override
    public boolean onRotation(RotationGestureDetector rotationDetector) {
        WatermarkWrapper watermarkWrapper = layout.getTouchedTarget();
        if (layout.checkRotatable(watermarkWrapper)) {
            View view = watermarkWrapper.getWrapperView();
            // The detector's degrees are negated before being added, e.g. a reading of −15 turns
            // the view by +15.
            float angleAdd = -rotationDetector.getRotationDegrees();
            lastAngle += angleAdd;
            // lastAngle keeps the normalized sum, while the applied value goes through
            // snapAngle. Any adjustment made there is not accumulated.
            lastAngle = layout.normalizeAngle(lastAngle);
            view.setRotation(layout.snapAngle(lastAngle));
            Log.e("rotation", lastAngle + "........ is current rotation angel");
        }
        return true;
    }

    @Override
    public void onRotationEnd(RotationGestureDetector rotationDetector) {
        super.onRotationEnd(rotationDetector);
    }

    @Override
    public boolean onRotationBegin(RotationGestureDetector rotationDetector) {
        WatermarkWrapper watermarkWrapper = layout.getTouchedTarget();
        if (layout.checkRotatable(watermarkWrapper)) {
            // Seeding from the view means a new gesture starts from the snapped angle on screen,
            // not from the unsnapped sum the previous gesture left in lastAngle.
            lastAngle = watermarkWrapper.getWrapperView().getRotation();
        }
        return super.onRotationBegin(rotationDetector);
    }
}
