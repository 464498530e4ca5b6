/*
 * Keeps the two-event state shared by the gesture detectors. Each touch event goes to
 * handleStartEvent until a subclass sets inProgress, then to handleInProgressEvent. Subclasses
 * copy the starting event into prevEvent before calling updateStateByEvent, which copies the
 * current event and derives timing and pressure from the pair. reset recycles both copies.
 */
package com.lanvebex.crazyemoji.gesture;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {
    protected final Context context;
    protected boolean inProgress;
    protected MotionEvent prevEvent;
    protected MotionEvent currEvent;
    protected float prevPressure;
    protected float currPressure;
    protected long timeDelta;

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    /**
     * Always returns true, whatever the subclass does with the event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Masking with ACTION_MASK drops the pointer-index bits, so ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP match whichever finger caused them.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        if(!inProgress) {
            handleStartEvent(action, event);
        } else {
            handleInProgressEvent(action, event);
        }

        return true;
    }

    /**
     * prevEvent must already be set, since it is read here without a null check. The old currEvent
     * is recycled before the new copy replaces it, so each copy is released once.
     */
    protected void updateStateByEvent(MotionEvent event) {
        if(currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }

        currEvent = MotionEvent.obtain(event);
        timeDelta = event.getEventTime() - prevEvent.getEventTime();
        currPressure = event.getPressure(event.getActionIndex());
        prevPressure = prevEvent.getPressure(prevEvent.getActionIndex());
    }

    protected void reset() {
        if(prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }

        if(currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }

        inProgress = false;
    }

    protected abstract void handleStartEvent(int action, MotionEvent event);

    protected abstract void handleInProgressEvent(int action, MotionEvent event);
}
