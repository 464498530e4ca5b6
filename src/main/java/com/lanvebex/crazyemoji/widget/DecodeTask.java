/*
 * A region decoder is opened on the file at construction, and run() reads the image size and
 * rotation angle, fits a crop of the view's aspect ratio into the image and splits it into a grid
 * of view.scaleWidth by view.scaleHeight regions. Each region passes through cutPart, which
 * decodes, rotates and blurs it before storing it on the view. run() recycles the decoder in its
 * finally block, so a task decodes at most once, and a caught Exception still ends with the
 * refresh task being posted.
 */
package com.lanvebex.crazyemoji.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import com.lanvebex.crazyemoji.util.StackBlur;
import com.nordetix.moreapp.util.RCImageUtils;

import java.io.IOException;

/**
 * Decodes the centre crop of the given file that matches the view's aspect ratio, rotated by the
 * image's stored angle and optionally blurred. The result goes into view.bitmap, then refreshTask
 * is posted.
 */
class DecodeTask implements Runnable {
    final FullImageBackgroundView view;
    private BitmapRegionDecoder decoder;
    /** The file this task decodes; the view's path may change while the task waits. */
    private final String path;


    /**
     * Opening the decoder here means a missing or unreadable file fails with IOException in the
     * constructor, so the caller gets the exception and no task is created.
     */
    public DecodeTask(FullImageBackgroundView view, String path) throws IOException {
        this.view = view;
        this.path = path;
        decoder = BitmapRegionDecoder.newInstance(path, false);
    }

    /**
     * Setting the field to null lets cutPart and any later run() see that nothing is left to
     * decode.
     */
    private void recycleDecoder() {
        if (decoder != null && !decoder.isRecycled()) {
            decoder.recycle();
            decoder = null;
        }
    }

    @Override
    public void run() {
        try {
            // A null or recycled decoder skips decoding; the refresh task is still posted below.
            if (decoder != null && !decoder.isRecycled()) {
                final int viewWidth = view.viewWidth;
                final int viewHeight = view.viewHeight;
                int angle = RCImageUtils.getImageAngle(path);
                Log.e("CUTIMAGE", angle + "");
                Matrix rotation = null;
                if (angle != 0) {
                    rotation = new Matrix();
                    rotation.postRotate(angle);
                }
                boolean isRotated = false;
                // At 90 and 270 degrees the stored width and height swap on screen, so the crop is
                // computed with the view's sides exchanged; 180 keeps them.
                if (angle == 90 || angle == 270) {
                    isRotated = true;
                }
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                // inJustDecodeBounds reads only the header, filling outWidth and outHeight without
                // allocating pixels.
                BitmapFactory.decodeFile(path, opt);
                int cw, ch;
                int imgWidth = opt.outWidth;
                int imgHeight = opt.outHeight;
                Log.e("CUTIMAGE", imgWidth + "..." + imgHeight);
                Log.e("CUTIMAGE", viewWidth + "..." + viewHeight);

                int tileWidth, tileHeight;
                if (!isRotated) {
                    // Largest crop of the view's aspect ratio that fits in the image. Example: a
                    // 4000×3000 image in a 1080×1920 view gives scale min(3.70, 1.5625) = 1.5625,
                    // so cw = 1688 and ch = 3000, and below dx = 1156 and dy = 0.
                    float scale = Math.min(imgWidth / ((float) viewWidth), imgHeight / ((float) viewHeight));
                    cw = Math.round(viewWidth * scale);
                    ch = Math.round(viewHeight * scale);
                    tileWidth = viewWidth / view.scaleWidth;
                    tileHeight = viewHeight / view.scaleHeight;
                } else {
                    // Here the view's width is matched against the stored height. Example: a
                    // 4000×3000 image at angle 90 in a 1080×1920 view gives scale min(2.78, 2.083)
                    // = 2.083, cw = 4000, ch = 2250, dx = 0, dy = 375; once rotated, the 4000×2250
                    // crop stands as 2250×4000, the view's 9:16 shape.
                    float scale = Math.min(imgHeight / ((float) viewWidth), imgWidth / ((float) viewHeight));
                    cw = Math.round(viewHeight * scale);
                    ch = Math.round(viewWidth * scale);
                    tileWidth = viewWidth / view.scaleHeight;
                    tileHeight = viewHeight / view.scaleWidth;
                }
                // Halving the spare width and height centres the crop in the image.
                int dx = (imgWidth - cw) / 2;
                int dy = (imgHeight - ch) / 2;
                // Source size of one grid cell; integer division drops the remainder, e.g. 1688 /
                // 3 = 562 leaves 2 columns of pixels unused.
                int w = cw / view.scaleWidth;
                int h = ch / view.scaleHeight;
                if (!isRotated)
                    cutTiles(w, h, tileWidth, tileHeight, dx, dy, rotation, viewWidth, viewHeight);
                else
                    cutRotatedTiles(w, h, tileWidth, tileHeight, dx, dy, rotation, viewWidth, viewHeight);
                // postInvalidate may be called from a thread other than the UI thread.
                view.postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            recycleDecoder();
        }

        // view.post runs the refresh task on the UI thread, where it reports loaded or empty to
        // the listener.
        view.post(view.refreshTask);
    }

    /**
     * Source row i goes to destination column scaleHeight − 1 − i counted from the left, so the
     * first source row lands at the right. With scaleHeight 2 and tileWidth 540, row 0 covers 540
     * to viewWidth and row 1 covers 0 to 540; the outermost columns stretch to the view's edges.
     */
    private void cutRotatedTiles(int w, int h, int tileWidth, int tileHeight,
                                 int dx, int dy, Matrix rotation, int viewWidth, int viewHeight) {
        Rect part = new Rect();
        Rect dst = new Rect();
        for (int i = 0; i < view.scaleHeight; i++) {
            part.top = dy + i * h;
            part.bottom = part.top + h;
            dst.left = (view.scaleHeight - 1 - i) * tileWidth;
            dst.right = dst.left + tileWidth;
            if (i == 0)
                dst.right = viewWidth;
            else if (i == view.scaleHeight - 1)
                dst.left = 0;
            for (int j = 0; j < view.scaleWidth; j++) {
                part.left = dx + j * w;
                part.right = part.left + w;
                dst.top = j * tileHeight;
                dst.bottom = viewHeight;
                cutPart(viewWidth, viewHeight, part, dst, rotation);
            }
        }
    }

    /**
     * Rows run from top to bottom. The last row extends to viewHeight to take up the rows dropped by
     * integer division.
     */
    private void cutTiles(int w, int h, int tileWidth, int tileHeight, int dx,
                          int dy, Matrix rotation, int viewWidth, int viewHeight) {
        Rect part = new Rect();
        Rect dst = new Rect();


        for (int i = 0; i < view.scaleHeight; i++) {
            part.top = dy + i * h;
            part.bottom = part.top + h;
            dst.top = i * tileHeight;
            dst.bottom = dst.top + tileHeight;
            if (i == view.scaleHeight - 1)
                dst.bottom = viewHeight;
            // Each column j reads from dx + j·w, e.g. with w = 562 and dx = 1156, column 1 reads
            // 1718 to 2280.
            for (int j = 0; j < view.scaleWidth; j++) {
                part.left = dx + j * w;
                part.right = part.left + w;
                dst.left = j * tileWidth;
                dst.right = viewWidth;
                cutPart(viewWidth, viewHeight, part, dst, rotation);
            }
        }
    }

    private void cutPart(final int viewWidth, final int viewHeight, Rect part, Rect dst,
                         Matrix rotation) {
        if (decoder == null || decoder.isRecycled())
            return;
        Bitmap bm;
        Log.e("CUTIMAGE", "cut part is " + part.toString());
        Log.e("CUTIMAGE", "draw at is " + dst.toString());
        // An odd side loses its last column or row of pixels, so a region 1687 wide is decoded
        // 1686 wide.
        if (part.width() % 2 != 0)
            part.right -= 1;
        if (part.height() % 2 != 0)
            part.bottom -= 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size is chosen from the view size viewWidth × viewHeight, not from the region size.
        options.inSampleSize = view.computeSampleSizeFromFile(path,
                options, viewWidth, viewHeight);
        Log.e("View", "in sample size is " + options.inSampleSize);
        // decodeRegion reads only the part rectangle from the file, scaled down by inSampleSize.
        bm = decoder
                .decodeRegion(
                        part,
                        options);
        if (rotation != null) {
            // The rotation uses the bitmap's full size with filtering off; at 90 and 270 degrees
            // the new bitmap has its width and height swapped.
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm
                    .getHeight(), rotation, false);
        }
        if (view.blurRadius >= 1) {
            // The radius is capped at 25, so a blurRadius of 40 blurs with 25; values below 1 skip
            // blurring.
            int radius = view.blurRadius >= 25 ? 25 : view.blurRadius;
            bm = StackBlur.blurBitmap(view.getContext(), bm, radius);
        }
        // Each call replaces view.bitmap, so after the loops it holds the bitmap of the last cell
        // decoded; with a 1×1 grid that is the whole crop.
        view.bitmap = bm;
    }

}
