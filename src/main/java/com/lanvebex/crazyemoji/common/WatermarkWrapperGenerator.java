/*
 * Builds watermark wrappers and their content views, and defines the categories whose numbers seed
 * watermark ids. createWrapper puts a content view into a ViewGroup-based wrapper with its decor
 * hidden, ready for WatermarkManager.addWrapper.
 */
package com.lanvebex.crazyemoji.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.widget.ViewGroupWatermarkWrapper;
import com.lanvebex.crazyemoji.widget.WatermarkView;

public final class WatermarkWrapperGenerator
{
    public static int getDeleteViewId()
    {
        return R.id.ctrl_delete;
    }
    

    public static int getRotateViewId()
    {
      return R.id.ctrl_rotate;
    }


    public static int getEditViewId()
    {
      return 2131362009;
    }

    
    /**
     * Category ID defination.
     */
    public enum Category
    {
        /**
         * Every constant here is local, so WatermarkManager.nextIndex hands out ids starting at
         * its categoryInt; the last three arguments are resource ids that the getters return.
         */
        EDIT(true, 10003, 2130837716, android.R.color.black, 2131427346),
        FILTER(true, 10004, 2130837716, android.R.color.black, 2131427346),
        BACKGROUND(true, 10005, 2130837716, android.R.color.black, 2131427346),
        STICKER(true, 10002, 2130837716, android.R.color.black, 2131427346),
        ADJUST(true, 10007, 2130837716, android.R.color.black, 2131427346),
        TEXT(true, 10000, 2130837716, android.R.color.black, 2131427346),
        LIGHT(true, 10008, 2130837716, android.R.color.black, 2131427346);

        /**
         * init overwrites this default for every constant; only the four-argument constructor
         * passes false.
         */
        private boolean isLocal = false;

        Category(boolean isLocal, int categoryInt, int imageRes, int textColorRes, int textRes)
        {
            init(isLocal, categoryInt, imageRes, textColorRes, textRes);
        }

        /**
         * No constant shown uses this form, but a category built with it would make nextIndex
         * return -1.
         */
        Category(int categoryInt, int imageRes, int textColorRes, int textRes)
        {
            this(false, categoryInt, imageRes, textColorRes, textRes);
        }

        private void init(boolean isLocal, int categoryInt, int imageRes, int textColorRes,
                int textRes)
        {
            this.isLocal = isLocal;
            this.categoryInt = categoryInt;
            this.imageRes = imageRes;
            this.textColorRes = textColorRes;
            this.textRes = textRes;
        }

        private int categoryInt;
        private int imageRes;
        private int textColorRes;
        private int textRes;


        public boolean isLocal()
        {
            return isLocal;
        }


        /**
         * Base value that nextIndex returns when no id of this category is recorded.
         */
        public int getCategoryInt()
        {
            return categoryInt;
        }


        public int getImageRes()
        {
            return imageRes;
        }


        public int getTextColorRes()
        {
            return textColorRes;
        }


        public int getTextRes()
        {
            return textRes;
        }

    }


    /**
     * Hides the decor views at creation, as attachWrapperView does again when the wrapper is
     * added.
     */
    public static WatermarkWrapper createWrapper(Context cxt, View view, Category category, int id,
            boolean editable)
    {
        ViewGroupWatermarkWrapper wrapper = new ViewGroupWatermarkWrapper(cxt);
        wrapper.setContentView(view);
        wrapper.setEditable(editable);

        wrapper.setDecorViewVisible(false);
        wrapper.setCategoryId(category);
        wrapper.setWatermarkId(id);

        return wrapper;
    }


    /**
     * Both factories give the view fixed layout params of the given size and differ only in the
     * view class, ImageView here and WatermarkView below.
     */
    public static View createImageView(Context cxt, Bitmap bitmap, int width, int height)
    {
        ImageView iv = new ImageView(cxt);
        iv.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        iv.setImageBitmap(bitmap);
        return iv;
    }
    
    
    public static View createEmojiView(Context cxt, Bitmap bitmap, int width, int height)
    {
        WatermarkView wmv = new WatermarkView(cxt);
        wmv.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        wmv.setImageBitmap(bitmap);
        return wmv;
    }

}
