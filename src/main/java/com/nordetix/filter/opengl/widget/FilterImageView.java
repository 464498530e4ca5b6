/*
 * Shows one image through a GLSurfaceView with a single OpenGLFilter applied by an
 * RCFilterImageRender. The renderer is created with the index-0 filter at construction. Loading an
 * image reads its EXIF orientation, counter-rotates the renderer when the angle changes and then
 * hands over the bitmap. mFilter holds the current filter and its intensity, and mRenderFilter
 * holds the render-side filter built from it. The view draws only when dirty, so every change ends
 * in requestRender.
 */
package com.nordetix.filter.opengl.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nordetix.filter.opengl.Filter;
import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.renderer.RCFilterImageRender;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class FilterImageView extends GLSurfaceView {
    private RCFilterImageRender mRender;
    private OpenGLFilter mFilter;
    private int mImageAngle;//图片的旋转角度

    private RenderFilterInf mRenderFilter;

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The client version must be set before setRenderer, and setRenderMode and requestRender
        // only work after it, so this order is fixed.
        setEGLContextClientVersion(2);
        mRender = new RCFilterImageRender();
        // Failures here are only printed, so the view still gets a renderer; if getFilterByIndex
        // itself throws, mFilter stays null.
        try {
            mFilter = (OpenGLFilter) Filter.getFilterByIndex(getContext(), 0);
            mRender.setFilter(mFilter.getRenderFilter(getContext()));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRenderer(mRender);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        requestRender();
    }

    /**
     * 设置图片，并且设置图片是否旋转<br>
     * 注意: 仅仅是图片的原图的旋转，不改变当前应用的滤镜的强度
     */
    public void setImageBitmap(String imagePath, boolean needRotate) throws IOException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        if (TextUtils.isEmpty(imagePath)) {
            throw new NullPointerException();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            throw new UnsupportedOperationException("unsupport image format");
        } else {
            // The needRotate argument is replaced by a comparison of angles: previous 0 and new 90
            // gives true and a renderer rotation of -90.
            int angle = getImageAngle(imagePath);
            needRotate = mImageAngle != angle;
            mImageAngle = angle;
            setImageBitmap(bitmap, needRotate, mImageAngle);
        }
    }

    public void setImageBitmap(Bitmap bitmap) throws IOException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // A bitmap carries no EXIF data, so the stored angle resets to 0; after a 90 image the
        // renderer rotation goes back to 0.
        boolean needRotate = mImageAngle != 0;
        mImageAngle = 0;
        setImageBitmap(bitmap, needRotate, 0);
    }

    private void setImageBitmap(Bitmap bitmap, boolean needRotate, int imageAngle) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (bitmap == null) {
            throw new NullPointerException();
        } else {
            // A rotation change also rebuilds the render filter from mFilter, keeping its current
            // intensity.
            if (needRotate) {
                mRender.setRotation(-mImageAngle);
                setRenderFilter(mFilter);
            }
            mRender.setBitmap(bitmap);
            requestRender();
        }
    }

    private void setRenderFilter(OpenGLFilter filter) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Each call builds a fresh render filter seeded with the filter's real progress, the value
        // derived from its 0-100 percent; mRenderFilter is assigned only here.
        mRenderFilter = filter.getRenderFilter(getContext());
        mRenderFilter.setSpecIntensity(filter.getRealProgress());
        mRender.setFilter(mRenderFilter);
    }

    /**
     * 改变滤镜强度
     *
     * @param percent 小于等于100，大于等于0
     */
    public void setFilterPorgress(int percent) {
        // Out-of-range input is clamped, e.g. 150 becomes 100 and -5 becomes 0, before the filter
        // converts it to real progress.
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }
        mFilter.setFilterProgress(percent);
        mRender.setFilterProgress(mFilter.getRealProgress());
        requestRender();
    }

    /**
     * 设置当前滤镜
     *
     * @throws InvocationTargetException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws IOException
     * @throws NoSuchMethodException
     */
    public void setFilter(OpenGLFilter filter) throws IOException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // An equal filter is ignored; otherwise the current angle is re-applied and a new render
        // filter is built.
        if (!filter.equals(mFilter)) {
            mFilter = filter;
            mRender.setRotation(-mImageAngle);
            setRenderFilter(mFilter);
            requestRender();
        }
    }

    public static int getImageAngle(String imagePath) {
        int angle = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            // Only the three pure rotations map to an angle; a missing tag, normal or mirrored
            // orientation, or an unreadable file yields 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return angle;
    }

    public Bitmap getBitmapApplyFilter(Context context, Bitmap inputBitmap) {
        return mFilter.filterBitmap(context, inputBitmap, false);
    }

    public void invokeFilterMethod(String filterMethod, String renderMethod,
                                   Class<?>[] filterParamType, Class<?>[] renderParamType, Object[] filterObject, Object[] renderObject)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // getMethod finds only public methods, inherited ones included, with exactly these
        // parameter types; the render-side call needs mRenderFilter, which is null until
        // setRenderFilter has run.
        mFilter.getClass().getMethod(filterMethod, filterParamType).invoke(mFilter, filterObject);
        mRenderFilter.getClass().getMethod(renderMethod, renderParamType).invoke(mRenderFilter, renderObject);
        requestRender();
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mRender != null) {
            mRender.destroy();
            requestRender();
        }
    }
}
