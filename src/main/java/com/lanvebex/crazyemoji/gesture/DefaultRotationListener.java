/*
 * Accepts every rotation start but returns false from onRotation, so the detector never advances
 * prevEvent and each angle is measured from the gesture's start.
 */
package com.lanvebex.crazyemoji.gesture;

public class DefaultRotationListener implements RotationListener {
    @Override
    public boolean onRotation(RotationGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onRotationBegin(RotationGestureDetector detector) {
        return true;
    }

    @Override
    public void onRotationEnd(RotationGestureDetector detector) {
    }
}
