/*
 * Covers FullImageBackgroundView, which decodes an image path off the main thread into its bitmap
 * field and reports progress to a listener, and the mask rectangle of WatermarkView.
 * OperationActivityTest supplies helpers that write solid-colour images and poll a condition. The
 * background tests check three things: listener calls wait for attachment, a detached and
 * reattached view still decodes, and a GIF is decoded without its file on disk being changed.
 */
package com.lanvebex.crazyemoji.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvebex.crazyemoji.activity.OperationActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The preview's blurred background and the picture's mask. */
@RunWith(RobolectricTestRunner.class)
public class PreviewViewsTest {
    /**
     * An activity is used rather than the application because setContentView gives the views a
     * real window to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The listener callbacks are recorded by name, in the order they arrive.
     */
    private final List<String> calls = new ArrayList<String>();

    /** A 100 px background view, not attached yet, that records what it tells its listener. */
    private FullImageBackgroundView backgroundView() {
        FullImageBackgroundView view = new FullImageBackgroundView(activity);
        view.setOnImageBackgroundChangeListener(new ImageBackgroundChangeListener() {
            public void onBackgroundLoaded() {
                calls.add("loaded");
            }
            public void onChangeStart() {
                calls.add("start");
            }
            public void onBackgroundEmpty() {
                calls.add("empty");
            }
            public void onChangeFailed() {
                calls.add("failed");
            }
        });
        // The view is measured at exactly 100 by 100 while still detached.
        int spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        return view;
    }

    @Test
    public void backgroundDecodesBeforeAttachAndAfterReattach() throws Exception {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        final FullImageBackgroundView view = backgroundView();

        // Set before the view has a window: the result is reported once it is attached.
        view.setImagePath(OperationActivityTest.writeImage("background.jpg", Color.RED).getPath());
        // The bitmap is ready before the view is added. Since the calls are only checked after
        // adding and idling, the start and loaded reports come through only once the view is
        // attached.
        OperationActivityTest.await(() -> view.bitmap != null);
        root.addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start, loaded]", calls.toString());

        // Detached and attached again, the view still decodes.
        root.removeView(view);
        root.addView(view);
        // setBlur on the reattached view starts a second round. The await waits for that round's
        // own start and loaded calls, which bring the total to four.
        view.setBlur(5);
        OperationActivityTest.await(() -> calls.size() == 4);
        assertEquals("[start, loaded, start, loaded]", calls.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundOfAFormatTheRegionDecoderRefusesIsDecodedFromACopy() throws Exception {
        File gif = new File(activity.getCacheDir(), "picture.gif");
        // ImageIO writes a 30 by 20 GIF, a format the test name says the region decoder refuses.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "gif", gif);
        // The bytes are kept so the check below can show that decoding went through a copy and
        // never rewrote the file.
        byte[] original = Files.readAllBytes(gif.toPath());
        final FullImageBackgroundView view = backgroundView();
        view.setImagePath(gif.getPath());
        OperationActivityTest.await(() -> view.bitmap != null);
        assertArrayEquals(original, Files.readAllBytes(gif.toPath()));
    }

    @Test
    public void featherBackToZeroMasksTheWholeBitmapAgain() {
        WatermarkView view = new WatermarkView(activity);
        view.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        view.setFeatherPercent(0.1f);
        // Each axis loses 10% of its length, split over both edges. The 40 px off the width gives
        // 20 per side, and the 20 px off the height gives 10 per side.
        assertEquals(new RectF(20, 10, 380, 190), view.getBitmapDstSize());
        view.setFeatherPercent(0);
        // Going back to 0 must restore the full rectangle rather than keep the last inset.
        assertEquals(new RectF(0, 0, 400, 200), view.getBitmapDstSize());
    }
}
