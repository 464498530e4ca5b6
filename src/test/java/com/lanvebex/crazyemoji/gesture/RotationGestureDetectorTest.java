/*
 * Feeds RotationGestureDetector synthetic two-pointer events and records each angle its listener
 * receives. The pointer-down event carries pointer index 1 in the action's index bits and fixes
 * the starting line between the fingers. A following move reports the turn from that line. A later
 * move whose pressure has fallen to half is expected to reach the detector without producing an
 * onRotation call.
 */
package com.lanvebex.crazyemoji.gesture;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RotationGestureDetectorTest {
    /**
     * The angles appear in the order the onRotation calls arrive.
     */
    private final List<Float> angles = new ArrayList<Float>();

    /**
     * Pointer 0 keeps its default coordinates at the origin, and only pointer 1 is placed. Both
     * pointers share one pressure value.
     */
    private static MotionEvent twoFingers(int action, float x1, float y1, float pressure) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].pressure = pressure;
        }
        coords[1].x = x1;
        coords[1].y = y1;
        // The remaining arguments set zero meta and button state, precision 1 on both axes, and
        // zero device, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void reportsTheTurnBetweenTwoEventsAndIgnoresPressureDrops() {
        RotationGestureDetector detector = new RotationGestureDetector(
                RuntimeEnvironment.getApplication(), new RotationListener() {
                    // Returning true accepts the rotation update.
                    public boolean onRotation(RotationGestureDetector d) {
                        angles.add(d.getRotationDegrees());
                        return true;
                    }
                    public boolean onRotationBegin(RotationGestureDetector d) {
                        return true;
                    }
                    public void onRotationEnd(RotationGestureDetector d) {
                    }
                });
        // Second finger down at (100,0) from the first at the origin, then turned to (0,100).
        detector.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 0, 1f));
        detector.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 0, 100, 1f));
        // Measured with atan2 in screen coordinates, the finger line turns from 0° at (100,0) to
        // 90° at (0,100). The detector reports this turn as -90.
        assertEquals(-90f, angles.get(0), 1e-3);

        // A move with pressure falling to half of the last one is treated as noise.
        detector.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, -100, 0, 0.5f));
        // Still one angle: the move with half the pressure produced no onRotation call.
        assertEquals(1, angles.size());
    }
}
