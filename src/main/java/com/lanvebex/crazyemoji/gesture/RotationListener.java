package com.lanvebex.crazyemoji.gesture;

/**
 * onRotationBegin's result sets inProgress. onRotation's result decides whether the baseline event
 * advances.
 */
public abstract interface RotationListener {
    public abstract boolean onRotation(RotationGestureDetector detector);

    public abstract boolean onRotationBegin(RotationGestureDetector detector);

    public abstract void onRotationEnd(RotationGestureDetector detector);
}
