/*
 * Adds sticker wrappers to the WatermarkManager singleton, which places them in a
 * TouchParentLayout. It checks that the newest wrapper is selected, that the wrapper cap refuses
 * extra adds, and how nextIndex hands out ids per category. The manager is one instance for the
 * whole process, and the cap is a static field. The test therefore lowers the cap, and tearDown
 * restores it to 21 and resets the manager, so later tests start with no wrappers.
 */
package com.lanvebex.crazyemoji.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lanvebex.crazyemoji.common.WatermarkWrapperGenerator.Category;
import com.lanvebex.crazyemoji.widget.TouchParentLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatermarkManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WatermarkManager manager = WatermarkManager.getInstance();

    @After
    public void tearDown() {
        WatermarkManager.maxWrapperCount = 21;
        manager.reset();
    }

    /**
     * Each call asks nextIndex for the id at that moment, so the id a wrapper gets depends on
     * which wrappers the manager already holds.
     */
    private WatermarkWrapper sticker() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        View view = WatermarkWrapperGenerator.createImageView(context, bitmap, 40, 40);
        return WatermarkWrapperGenerator.createWrapper(context, view, Category.STICKER,
                manager.nextIndex(Category.STICKER), true);
    }

    @Test
    public void addsSelectsLimitsAndRemovesWrappers() {
        TouchParentLayout layout = new TouchParentLayout(context, null);
        manager.setParentLayout(layout);
        WatermarkManager.maxWrapperCount = 2;

        WatermarkWrapper first = sticker();
        manager.addWrapper(first);
        WatermarkWrapper second = sticker();
        manager.addWrapper(second);
        // The newest wrapper is selected and shows its handles; the one before hides them.
        assertSame(second, manager.getSelectedWrapper());
        assertEquals(View.VISIBLE, second.getDeleteView().getVisibility());
        assertEquals(View.INVISIBLE, first.getRotateView().getVisibility());
        assertEquals(10002, first.getWatermarkId());
        // The two stickers took 10002 and 10003, so the next sticker id is 10004. No text wrapper
        // is held, so TEXT still answers 10000.
        assertEquals(10004, manager.nextIndex(Category.STICKER));
        assertEquals(10000, manager.nextIndex(Category.TEXT));

        // With the cap at 2, this third wrapper is refused and the layout keeps its two children.
        // Its sticker() call still asked nextIndex for an id.
        manager.addWrapper(sticker());
        assertEquals(2, layout.getChildCount());

        manager.removeWrapper(second);
        assertEquals(1, layout.getChildCount());
        assertSame(first, layout.getChildAt(0));
        // Only 10002 is still held, so the next sticker id drops back to 10003. nextIndex follows
        // the wrappers still held, not the number of calls made, since the refused wrapper's 10004
        // is not carried over.
        assertEquals(10003, manager.nextIndex(Category.STICKER));
    }
}
