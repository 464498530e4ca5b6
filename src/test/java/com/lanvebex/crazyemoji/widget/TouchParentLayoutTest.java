/*
 * Drives TouchParentLayout with one sticker added through the WatermarkManager singleton. A
 * synthetic tap at the sticker's bound makes it the current selection and is reported through
 * TargetTapListener. A click on the delete handle reports the same wrapper. setTargetScale clamps
 * the sticker's scale and scales its handles by the inverse. snapAngle pulls angles that are close
 * to a right angle onto it. tearDown resets the shared manager so the next test starts empty.
 */
package com.lanvebex.crazyemoji.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanvebex.crazyemoji.common.WatermarkManager;
import com.lanvebex.crazyemoji.common.WatermarkWrapper;
import com.lanvebex.crazyemoji.common.WatermarkWrapperGenerator;
import com.lanvebex.crazyemoji.common.WatermarkWrapperGenerator.Category;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchParentLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TouchParentLayout layout = new TouchParentLayout(context, null);
    /**
     * Only the tap and delete callbacks are recorded, in the order they fire.
     */
    private final List<String> calls = new ArrayList<String>();

    @After
    public void tearDown() {
        WatermarkManager.getInstance().reset();
    }

    /** Adds a 100 px sticker, lays the layout out and taps the sticker, so it is the target. */
    private WatermarkWrapper tappedSticker() {
        layout.setTargetTapListener(new TargetTapListener() {
            public void onTargetTap(WatermarkWrapper w, boolean changedWithCache) {
                calls.add("tap");
            }
            public void onTargetDoubleTap(WatermarkWrapper w) {
            }
            public void onDeleteClick(WatermarkWrapper w) {
                calls.add("delete");
            }
            public void onRotateClick(WatermarkWrapper w) {
            }
        });
        WatermarkManager manager = WatermarkManager.getInstance();
        manager.setParentLayout(layout);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        WatermarkWrapper wrapper = WatermarkWrapperGenerator.createWrapper(context,
                WatermarkWrapperGenerator.createImageView(context, bitmap, 100, 100),
                Category.STICKER, 1, true);
        manager.addWrapper(wrapper);
        // addWrapper selects the newest wrapper, so the selection is cleared and the tap has to
        // select it again.
        manager.clearSelection();
        // Laying out at 400 by 400 gives the wrapper a bound in layout coordinates for the tap to
        // aim at.
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        layout.measure(spec, spec);
        layout.layout(0, 0, 400, 400);

        Rect bound = wrapper.getLineBound();
        long now = SystemClock.uptimeMillis();
        // onTouch is called directly with the wrapper's view instead of dispatching through the
        // layout. The down event is at the centre of the line bound, with zero meta state.
        layout.onTouch(wrapper.getWrapperView(), MotionEvent.obtain(now, now,
                MotionEvent.ACTION_DOWN, bound.centerX(), bound.centerY(), 0));
        return wrapper;
    }

    @Test
    public void tapSelectsAndDeleteHandleReportsItsWrapper() {
        WatermarkWrapper wrapper = tappedSticker();
        assertSame(wrapper, layout.getCurrentSelect());
        // Selection makes the rotate handle visible.
        assertEquals(View.VISIBLE, wrapper.getRotateView().getVisibility());

        layout.onClick(wrapper.getDeleteView());
        // The tap is recorded before the delete, and onClick with the delete view is reported as
        // onDeleteClick for the same wrapper.
        assertEquals("[tap, delete]", calls.toString());
    }

    @Test
    public void scaleIsClampedAndTheHandlesCounterScaled() {
        WatermarkWrapper wrapper = tappedSticker();
        View view = wrapper.getWrapperView();
        View rotate = wrapper.getRotateView();

        layout.setTargetScale(4f);
        assertEquals(4f, view.getScaleX(), 1e-4);
        // A 4× sticker gets handles at 1/4, so the handles keep their on-screen size.
        assertEquals(0.25f, rotate.getScaleX(), 1e-4);

        layout.setTargetScale(20f);
        // 20 is above the ceiling and is clamped to 15, and the handles follow at 1/15.
        assertEquals(15f, view.getScaleX(), 1e-4);
        assertEquals(1 / 15f, rotate.getScaleY(), 1e-4);

        // Below 1 the floor is both handles side by side over the wrapper's width.
        layout.setTargetScale(0.1f);
        // The floor is computed from the laid-out widths, so it moves if the size of the handles
        // or the sticker changes.
        float floor = (float) (rotate.getWidth() + wrapper.getDeleteView().getWidth()) / view.getWidth();
        assertEquals(floor, view.getScaleX(), 1e-4);
        assertEquals(1 / floor, rotate.getScaleX(), 1e-4);

        layout.setTargetScale(1f);
        assertEquals(1f, view.getScaleX(), 1e-4);
        assertEquals(1f, rotate.getScaleX(), 1e-4);
        // At scale 1 the rotate handle is back to full size and carries no horizontal translation.
        assertEquals(0f, rotate.getTranslationX(), 1e-4);
    }

    @Test
    public void anglesSnapToRightAnglesWithinThreeDegrees() {
        // 88.5 is 1.5° from 90 and snaps; the negative case mirrors it.
        assertEquals(90f, layout.snapAngle(88.5f), 0);
        assertEquals(-90f, layout.snapAngle(-88.5f), 0);
        // 272.9 is 2.9° from 270 and snaps, so snapping also applies past a full half turn.
        assertEquals(270f, layout.snapAngle(272.9f), 0);
        // 3 is expected unchanged, marking where snapping stops near 0. 45 is far from every right
        // angle.
        assertEquals(3f, layout.snapAngle(3f), 0);
        assertEquals(45f, layout.snapAngle(45f), 0);
    }
}
