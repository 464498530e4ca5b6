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
     * Throws IOException when the file cannot be opened by the region decoder.
     */
    public DecodeTask(FullImageBackgroundView self, String path) throws IOException {
        view = self;
        this.path = path;
        decoder = BitmapRegionDecoder.newInstance(path, false);
    }

    private void recycleDecoder() {
        // Setting decoder to null makes cutPart skip any remaining tiles.
        if (decoder != null && !decoder.isRecycled()) {
            decoder.recycle();
            decoder = null;
        }
    }

    @Override
    public void run() {
        try {
            if (decoder != null && !decoder.isRecycled()) {
                final int la = view.viewWidth;
                final int lb = view.viewHeight;
                int angle = RCImageUtils.getImageAngle(path);
                Log.e("CUTIMAGE", angle + "");
                Matrix temp = null;
                if (angle != 0) {
                    temp = new Matrix();
                    temp.postRotate(angle);
                }
                boolean isRotated = false;
                // For 90 and 270 degrees the view's sides are matched against the image's swapped
                // sides.
                if (angle == 90 || angle == 270) {
                    isRotated = true;
                }
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // A bounds-only decode reads the size without allocating pixels.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opt);
                int cw, ch;
                int imgWidth = opt.outWidth;
                int imgHeight = opt.outHeight;
                Log.e("CUTIMAGE", imgWidth + "..." + imgHeight);
                Log.e("CUTIMAGE", la + "..." + lb);

                int viewWidth, widdowsWith;
                if (!isRotated) {
                    // This is the largest crop with the view's aspect ratio. Example: a 4000×3000
                    // image and a 1000×1000 view give scale 3, a 3000×3000 crop, dx 500 and dy 0.
                    float scale = Math.min(imgWidth / ((float) la), imgHeight / ((float) lb));
                    cw = Math.round(la * scale);
                    ch = Math.round(lb * scale);
                    viewWidth = la / view.scaleWidth;
                    widdowsWith = lb / view.scaleHeight;
                } else {
                    // Example: stored 4000×3000, view 1000×2000, rotated. Scale is min(3, 2) = 2,
                    // so cw is 4000 and ch is 2000 in stored pixels.
                    float scale = Math.min(imgHeight / ((float) la), imgWidth / ((float) lb));
                    cw = Math.round(lb * scale);
                    ch = Math.round(la * scale);
                    viewWidth = la / view.scaleHeight;
                    widdowsWith = lb / view.scaleWidth;
                }
                int dx = (imgWidth - cw) / 2;
                int dy = (imgHeight - ch) / 2;
                // The crop is split into a scaleWidth × scaleHeight grid. Integer division drops
                // remainder pixels at the right and bottom.
                int w = cw / view.scaleWidth;
                int h = ch / view.scaleHeight;
                if (!isRotated)
                    cutTiles(w, h, viewWidth, widdowsWith, dx, dy, temp, la, lb);
                else
                    cutRotatedTiles(w, h, viewWidth, widdowsWith, dx, dy, temp, la, lb);
                view.postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            recycleDecoder();
        }

        // Runs after the finally block even when decoding failed, so the listener still hears
        // onBackgroundEmpty.
        view.post(view.refreshTask);
    }

    // loop guard for the tile cutting; always true
    private boolean shouldContinue() {
        return true;
    }

    /**
     * Source rows land in destination columns counted from the right. The first and last columns
     * are stretched to the view's edges.
     */
    private void cutRotatedTiles(int w, int h, int tileWidth, int tileHeight,
                                 int dx, int dy, Matrix temp, int la, int lb) {
        Rect part = new Rect();
        Rect dst = new Rect();
        for (int i = 0; i < view.scaleHeight && shouldContinue(); i++) {
            part.top = dy + i * h;
            part.bottom = part.top + h;
            dst.left = (view.scaleHeight - 1 - i) * tileWidth;
            dst.right = dst.left + tileWidth;
            if (i == 0)
                dst.right = la;
            else if (i == view.scaleHeight - 1)
                dst.left = 0;
            for (int j = 0; j < view.scaleWidth && shouldContinue(); j++) {
                part.left = dx + j * w;
                part.right = part.left + w;
                dst.top = j * tileHeight;
                dst.bottom = lb;
                cutPart(la, lb, part, dst, temp);
            }
        }
    }

    /**
     * Rows run from top to bottom. The last row extends to lb to take up the rows dropped by
     * integer division.
     */
    private void cutTiles(int w, int h, int tileWidth, int tileHeight, int dx,
                          int dy, Matrix temp, int la, int lb) {
        Rect part = new Rect();
        Rect dst = new Rect();


        for (int i = 0; i < view.scaleHeight && shouldContinue(); i++) {
            part.top = dy + i * h;
            part.bottom = part.top + h;
            dst.top = i * tileHeight;
            dst.bottom = dst.top + tileHeight;
            if (i == view.scaleHeight - 1)
                dst.bottom = lb;
            for (int j = 0; j < view.scaleWidth && shouldContinue(); j++) {
                part.left = dx + j * w;
                part.right = part.left + w;
                dst.left = j * tileWidth;
                dst.right = la;
                cutPart(la, lb, part, dst, temp);
            }
        }
    }

    /**
     * Each call overwrites view.bitmap, so the tile decoded last is the one that remains.
     */
    private void cutPart(final int la, final int lb, Rect part, Rect dst,
                         Matrix temp) {
        if (decoder == null || decoder.isRecycled())
            return;
        Bitmap bm;
        Log.e("CUTIMAGE", "cut part is " + part.toString());
        Log.e("CUTIMAGE", "draw at is " + dst.toString());
        // Odd region sides are trimmed by one pixel to make them even.
        if (part.width() % 2 != 0)
            part.right -= 1;
        if (part.height() % 2 != 0)
            part.bottom -= 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size is chosen from the view size la × lb, not from the region size.
        options.inSampleSize = view.computeSampleSizeFromFile(path,
                options, la, lb);
        Log.e("View", "in sample size is " + options.inSampleSize);
        bm = decoder
                .decodeRegion(
                        part,
                        options);
        if (temp != null) {
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm
                    .getHeight(), temp, false);
        }
        // Blur radius is clamped to 25, so 40 becomes 25; below 1 no blur is applied.
        if (view.blurRadius >= 1) {
            int radius = view.blurRadius >= 25 ? 25 : view.blurRadius;
            bm = StackBlur.blurBitmap(view.getContext(), bm, radius);
        }
        view.bitmap = bm;
    }

}
