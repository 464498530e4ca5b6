/*
 * Detects two-finger rotation: a second finger going down starts a gesture, moves are reported to
 * the listener, and a finger lifting or a cancel ends it. The result of onRotation decides whether
 * the current event becomes the new reference. getRotationDegrees therefore gives either the step
 * since the last accepted move or the total since the gesture began.
 */
package com.lanvebex.crazyemoji.gesture;

import android.content.Context;
import android.view.MotionEvent;

public class RotationGestureDetector extends TwoFingerGestureDetector {
    private final RotationListener listener;
    private boolean sloppyGesture;

    public RotationGestureDetector(Context context, RotationListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void handleStartEvent(int action, MotionEvent event) {
        switch(action) {
            case MotionEvent.ACTION_MOVE:
                // Before a gesture starts, a move only re-checks a gesture marked sloppy; with
                // sloppyGesture false the move is ignored, so a refused onRotationBegin stays
                // refused until the next pointer-down.
                if(sloppyGesture) {
                    sloppyGesture = isSloppyGesture(event);
                    if(!sloppyGesture) {
                        inProgress = listener.onRotationBegin(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // After the reset, the pointer-down event is both prevEvent and currEvent, so the
                // first reading is a zero rotation.
                reset();
                prevEvent = MotionEvent.obtain(event);
                timeDelta = 0;
                updateStateByEvent(event);
                // isSloppyGesture always returns false, so the gesture is never sloppy and
                // onRotationBegin is called at once; its return value alone decides whether moves
                // are tracked.
                sloppyGesture = isSloppyGesture(event);
                if(!sloppyGesture) {
                    inProgress = listener.onRotationBegin(this);
                }
                break;
        }
    }

    @Override
    protected void handleInProgressEvent(int action, MotionEvent event) {
        switch(action) {
            case MotionEvent.ACTION_CANCEL:
                if(!sloppyGesture) {
                    listener.onRotationEnd(this);
                }
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                updateStateByEvent(event);
                // We treat very small size and pressure changes as noise and
                // ignore such events.
                float sloppyRotationThreshold = 0.67f;
                // For example, a pressure fall from 0.9 to 0.5 gives a ratio of about 0.56, so the
                // move is skipped and prevEvent is kept.
                if(currPressure / prevPressure > sloppyRotationThreshold && listener.onRotation(this)) {
                    prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The state is updated before onRotationEnd so the listener can read the last
                // finger positions.
                updateStateByEvent(event);
                if(!sloppyGesture) {
                    listener.onRotationEnd(this);
                }
                reset();
                break;
        }
    }

    @Override
    protected void reset() {
        super.reset();
        sloppyGesture = false;
    }

    public float getRotationDegrees() {
        // Angle of the vector from pointer 0 to pointer 1 at prevEvent minus its angle now, in
        // degrees: vector (100,0) then (0,100) gives 0 − 90 = −90. The difference is not wrapped,
        // so 170° then −170° gives 340.
        return (float) ((Math.atan2(prevDiffY, prevDiffX) - Math.atan2(currDiffY, currDiffX)) * 180 / Math.PI);
    }
}
