/*
 * Draws a watermark bitmap into the bottom-right corner of a canvas, choosing one of three
 * drawable resources by screen width: below 480, below 720, or wider.
 */
package com.lanvebex.crazyemoji.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 水印工具类
 */
public class WatermarkDrawer {

    public static void drawWatermark(Context context, Canvas canvas) {
        int resId = 0;
        if (DisplayUtils.getScreenWidth(context) < 480) {
            resId = 2130837777;
        } else if (DisplayUtils.getScreenWidth(context) < 720) {
            resId = 2130837775;
        } else {
            resId = 2130837776;
        }
        Bitmap mark = BitmapFactory.decodeResource(context.getResources(), resId);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        int margin = 20;
        // The destination rect keeps the bitmap's own size and sits 20 pixels in from the right
        // and bottom edges; e.g. a 1000x800 canvas with a 100x40 mark gives left 880, top 740,
        // right 980, bottom 780.
        canvas.drawBitmap(mark, null, new Rect(w - mark.getWidth() - margin, h
                - mark.getHeight() - margin, w - margin,
                h - margin), null);
    }
}
