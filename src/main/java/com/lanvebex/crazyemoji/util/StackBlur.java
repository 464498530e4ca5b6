/*
 * Blurs a copy of a bitmap with a stack blur: one horizontal and one vertical pass, each a moving
 * triangle-weighted average over 2·radius+1 pixels. A ring buffer of div entries holds the
 * window's colours. Running sums add the entering pixel and drop the leaving one, so the cost per
 * pixel does not grow with the radius. The horizontal pass writes red, green and blue into
 * separate arrays, and the vertical pass reads them and writes back into pixels.
 */
package com.lanvebex.crazyemoji.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class StackBlur
{
    @SuppressLint({"NewApi"})
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius)
    {
        // The input bitmap is never changed; a radius below 1 returns null after the copy is made,
        // so callers must handle null.
        Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig() , true);
        if ( radius<1)
        {
            return  null;
        }

        int w = mutableBitmap.getWidth();
        int h = mutableBitmap.getHeight();

        int[] pixels = new int[w * h];
        Log.e("pix", w + " " + h + " " + pixels.length);
        mutableBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // div is the window width: radius 2 gives 5.
        int div = radius + radius + 1;

        int[] red = new int[wh];
        int[] green = new int[wh];
        int[] blue = new int[wh];
        int[] vmin = new int[Math.max(w, h)];

        // divsum becomes (radius+1)², the sum of the triangle weights: for radius 2 the weights 1,
        // 2, 3, 2, 1 sum to 9 = 3².
        int divsum = div + 1 >> 1;
        divsum *= divsum;
        int[] dv = new int[divsum * 256];

        // dv turns a weighted sum into an average by table lookup. With radius 1 (divsum 4),
        // neighbours of 40 and 40 around a centre of 100 give 40+200+40 = 280, and dv[280] = 70.
        // The largest possible sum, 255·divsum, stays inside the table.
        for (int i = 0; i < divsum * 256; i += 1)
        {
            dv[i] = (i / divsum);
        }

        // Ring buffer of the window's RGB values; stackpointer marks the centre entry.
        int[][] stack = new int[div][3];

        int r1 = radius + 1;

        // Horizontal pass
        int y = 0;
        int yw = 0;
        int yi = 0;
        while (y < h)
        {
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            for (int i = -radius; i <= radius; i++)
            {
                int[] sir = stack[(i + radius)];

                // Indices outside the row are clamped to its ends, so the edge pixel stands in for
                // pixels beyond it.
                int p = pixels[(yi + Math.min(wm, Math.max(i, 0)))];

                sir[0] = ((p & 0xFF0000) >> 16);
                sir[1] = ((p & 0xFF00) >> 8);
                sir[2] = (p & 0xFF);

                int rbs = r1 - Math.abs(i);

                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // Entries right of the centre go into the in-sums, and the centre and left side go
                // into the out-sums. Each step, the in-sum grows the total and the out-sum shrinks
                // it.
                if (i > 0)
                {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
                else
                {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;
            int x = 0;
            while (x < w)
            {
                red[yi] = dv[rsum];
                green[yi] = dv[gsum];
                blue[yi] = dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                int[] sir = stack[((stackpointer - radius + div) % div)];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                // The entering column x+radius+1, clamped to the last column, is the same on every
                // row, so it is cached in vmin once, on row 0.
                if (y == 0)
                {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }

                int p = pixels[(yw + vmin[x])];

                sir[0] = ((p & 0xFF0000) >> 16);
                sir[1] = ((p & 0xFF00) >> 8);
                sir[2] = (p & 0xFF);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // Advancing the pointer moves the new centre from the in-sums to the out-sums.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer % div)];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                x++;
                yi++;
            }
            yw += w;
            y++;
        }
        // Vertical pass
        int x = 0;
        while (x < w)
        {
            int binsum = 0;
            int yp = -radius * w;
            int rinsum = 0;
            int boutsum = 0;
            int goutsum = 0;
            int routsum = 0;
            int bsum = 0;
            int gsum = 0;
            int rsum = 0;
            int ginsum = 0;
            for (int i = -radius; i <= radius; i++)
            {
                // yp walks rows −radius to radius in whole-row steps. max(0, yp) repeats the top
                // row above the image, and stopping the step at hm keeps the index within the last
                // row.
                yi = Math.max(0, yp) + x;

                int[] sir = stack[(i + radius)];
                sir[0] = red[yi];
                sir[1] = green[yi];
                sir[2] = blue[yi];

                int rbs = r1 - Math.abs(i);

                rsum += red[yi] * rbs;
                gsum += green[yi] * rbs;
                bsum += blue[yi] * rbs;
                if (i > 0)
                {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
                else
                {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            int stackpointer = radius;
            for (y = 0; y < h; y++)
            {
                // The original pixel's alpha byte is kept; only the RGB channels come from the
                // blur.
                pixels[yi] = (pixels[yi] & 0xFF000000 | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum]);

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                int[] sir = stack[(stackpointer - radius + div) % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (x == 0)
                {
                    // vmin is reused for the vertical pass: row offsets of the entering row are
                    // computed in column 0 and overwrite the horizontal values.
                    vmin[y] = (Math.min(y + r1, hm) * w);
                }

                int p = x + vmin[y];

                sir[0] = red[p];
                sir[1] = green[p];
                sir[2] = blue[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += w;
            }
            x++;
        }
        Log.e("pix",w + " " + h + " " + pixels.length);
        mutableBitmap.setPixels(pixels, 0, w, 0, 0, w, h);

        return mutableBitmap;
    }
}
