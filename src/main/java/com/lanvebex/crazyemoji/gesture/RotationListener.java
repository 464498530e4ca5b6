/*
 * Callbacks from RotationGestureDetector; the begin and rotation results decide whether tracking
 * starts and whether the reference event advances.
 */
package com.lanvebex.crazyemoji.gesture;

public interface RotationListener {
    public boolean onRotation(RotationGestureDetector detector);

    public boolean onRotationBegin(RotationGestureDetector detector);

    public void onRotationEnd(RotationGestureDetector detector);
}
