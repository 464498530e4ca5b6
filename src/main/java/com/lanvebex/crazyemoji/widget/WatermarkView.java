/*
 * Draws a bitmap through an image matrix, clipped to a mask shape. onDraw paints the bitmap's
 * mapped bounds as a white rectangle, which can be rounded by a CornerPathEffect and softened by a
 * BlurMaskFilter. It then draws the bitmap with SRC_IN, so the bitmap shows only where the mask
 * has alpha. The setters keep srcRect, dstRect and the effects in step with the bitmap size and
 * the current percentages. dstRect is recomputed as imageMatrix applied to srcRect whenever either
 * changes.
 */
package com.lanvebex.crazyemoji.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

public class WatermarkView extends View {

    private Bitmap bitmap;
    /**
     * matrix mapping the bitmap into this view
     */
    private Matrix imageMatrix = new Matrix();

    /**
     * Copy of imageMatrix taken at each draw for drawBitmap.
     */
    private Matrix drawMatrix = new Matrix();

    private RectF srcRect = new RectF();

    private float roundCornerPercent;


    /**
     * Shorter side of the current bitmap, 0 until one is set; the corner radius is minSide ×
     * roundCornerPercent.
     */
    private int minSide;

    private float featherPercent;

    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    private CornerPathEffect roundCornerEffect;

    private BlurMaskFilter featherFilter;
    /**
     * destination rect of image in container(this)
     */
    private RectF dstRect = new RectF();


    public WatermarkView(Context context) {
        super(context);
        init();
    }

    private void init() {
    }


    /**
     * Returns the live rect, not a copy, so changes a caller makes alter what onDraw masks until
     * the next update.
     */
    public RectF getBitmapDstSize() {
        if (dstRect == null) {
            dstRect = new RectF(1, 1, 2, 2);
        }
        return dstRect;
    }

    public void setImageMatrix(Matrix matrix) {
        // An equal matrix returns early, skipping the rect update and the redraw.
        if (!imageMatrix.equals(matrix)) {
            imageMatrix.set(matrix);
            if (featherPercent > 0) {
                updateSrcRect();
            }
            updateDstRect();
            invalidate();
        }

    }

    public void setImageBitmap(Bitmap bm) {
        // The same bitmap or a null one leaves the view unchanged.
        if (bitmap == bm || bm == null)
            return;
        bitmap = bm;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        if (bitmap != null) {
            srcRect.set(0, 0, bitmapWidth, bitmapHeight);
            // The corner radius follows the new bitmap's shorter side.
            minSide = Math.min(bitmapWidth, bitmapHeight);
            // Example: a 400×300 bitmap with roundCornerPercent 0.1 gives a 30 px corner radius.
            roundCornerEffect = new CornerPathEffect(minSide * roundCornerPercent);
            if (featherPercent > 0) {
                updateSrcRect();
            }
            updateDstRect();
        }
        invalidate();
    }

    private void updateDstRect() {
        imageMatrix.mapRect(dstRect, srcRect);
    }

    private int bitmapWidth;
    private int bitmapHeight;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer makes SRC_IN combine the bitmap with the mask alone rather than with
        // what the view has already drawn beneath it.
        int saved = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);
        if (bitmap != null) {
            drawMatrix.set(imageMatrix);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            if (roundCornerPercent > 0) {
                paint.setPathEffect(roundCornerEffect);
            }
            if (featherPercent > 0) {
                paint.setMaskFilter(featherFilter);
            }
            // The mask is drawn first; its alpha decides where the bitmap will appear.
            canvas.drawRect(dstRect, paint);
            paint.setXfermode(xfermode);

            // Clearing the effects means only the mask is rounded and blurred, not the bitmap
            // draw.
            paint.setPathEffect(null);
            paint.setMaskFilter(null);
            canvas.drawBitmap(bitmap, drawMatrix, paint);
        }
        canvas.restoreToCount(saved);
        // A fresh Paint drops the xfermode set above, so the next draw starts the mask with a
        // plain paint.
        resetPaint();
    }

    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    private void resetPaint() {
        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * @param roundCornerPercent corner radius as a fraction of the bitmap's shorter side
     */
    public void setRoundCorner(float roundCornerPercent) {
        if (roundCornerPercent != this.roundCornerPercent) {
            this.roundCornerPercent = roundCornerPercent;
            // With no bitmap set minSide is 0, so the radius stays 0 until setImageBitmap
            // recomputes it.
            this.roundCornerEffect = new CornerPathEffect(minSide * this.roundCornerPercent);
            invalidate();
        }
    }

    public void setFeatherPercent(float featherPercent) {
        if (featherPercent != this.featherPercent) {
            this.featherPercent = featherPercent;
            if (this.featherPercent > 0)
                this.featherFilter = new BlurMaskFilter(100 * featherPercent, BlurMaskFilter.Blur.NORMAL);
            else
                this.featherFilter = null;
            if (this.featherPercent > 0) {
                updateSrcRect();
            } else {
                // Without feathering the source rect covers the whole bitmap again.
                srcRect.set(0, 0, bitmapWidth, bitmapHeight);
            }
            updateDstRect();
            invalidate();
        }
    }

    private void updateSrcRect() {
        // shrink the source rect by the feather distance, keeping the aspect ratio
        float bitmapRatio = (float) bitmapWidth / bitmapHeight;
        int feather;
        int featherV, featherH;
        // The inset along the shorter side is featherPercent × 100 pixels, and the other side's
        // inset is scaled by the aspect ratio. Example: a 400×300 bitmap at 0.2 gets featherV = 20
        // and featherH = round(20 × 1.333) = 27, so srcRect becomes (27, 20, 373, 280).
        if (bitmapWidth < bitmapHeight) {
            feather = Math.round(featherPercent * 100);
            featherH = feather;
            featherV = Math.round(featherH / bitmapRatio);
        } else {
            feather = Math.round(featherPercent * 100);
            featherV = feather;
            featherH = Math.round(featherV * bitmapRatio);
        }
        srcRect.set(0, 0, bitmapWidth, bitmapHeight);
        srcRect.left += featherH;
        srcRect.right -= featherH;
        srcRect.top += featherV;
        srcRect.bottom -= featherV;
    }

    public float getFeatherPercent() {
        return featherPercent;
    }

    public float getRoundCornerPercent() {
        return roundCornerPercent;
    }

}
