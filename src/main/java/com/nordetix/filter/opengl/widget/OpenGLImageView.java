/*
 * Displays either a SurfaceTexture stream or a still bitmap through a chain of OpenGLFilters. No
 * renderer exists until setRCSurfaceTexture or setBitmap runs. The first of them sets mType and
 * creates the matching renderer, which draws continuously for the texture and only on request for
 * the bitmap. Filters added here are kept in mFilters in the same order as their render-side
 * filters are added to the renderer. Surface callbacks are held back until a renderer exists, and
 * renderer errors and filter-added events are posted back to the view's thread.
 */
package com.nordetix.filter.opengl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.bean.OnFramePreparedListener;
import com.nordetix.filter.opengl.bean.RCSurfaceTextureInterface;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.renderer.RCOpenGLRenderer;
import com.nordetix.filter.opengl.renderer.RCOpenGLSurfaceTextureRenderer;
import com.nordetix.filter.opengl.renderer.RCSurfaceTextureFilterRender;
import com.nordetix.filter.opengl.renderer.RCTextureFilterRender;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class OpenGLImageView extends GLSurfaceView implements RCOpenGLRenderer.OnErrorListener{
    /**
     * mType stays 0 until one of the two setters runs and decides which renderer class mRender
     * holds.
     */
    private static final int TYPE_SURFACE = 1;
    private static final int TYPE_IMAGE = 2;
    private RCOpenGLRenderer mRender;
    private List<OpenGLFilter> mFilters = new ArrayList<OpenGLFilter>();
    private RectF cropRect = new RectF();
    Handler mHandler = new Handler();
    OnFilterAddedListener mFilterAddedListener;
    private OnFramePreparedListener mFramePreparedListener;
    private int mType;
    private boolean mIsNeedInitSurface = false;
    RCOpenGLRenderer.OnErrorListener mErrorListener;


    public OpenGLImageView(Context context) {
        super(context);
        init();
    }

    public void setRCSurfaceTexture(RCSurfaceTextureInterface textureObject, int angle) {
        mType = TYPE_SURFACE;
        // The renderer is created once; later calls only swap the texture source, and the cast
        // needs this view to have been set up by this method, since after setBitmap mRender is an
        // RCTextureFilterRender.
        if (mRender == null) {
            RCOpenGLSurfaceTextureRenderer render = new RCSurfaceTextureFilterRender(textureObject);
            render.setOnFramePreparedListener(mFramePreparedListener);
            // A crop rect set before the renderer existed is handed over here; setCropRectF
            // forwards later ones directly.
            if (!isCropRectEmpty()) {
                render.setCropRect(cropRect);
            }
            setRCOpenglRenderer(render);
            // Replays the surface callbacks that were dropped while no renderer existed.
            if (mIsNeedInitSurface) {
                initSurfaceHand();
            }
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        } else {
            ((RCOpenGLSurfaceTextureRenderer) mRender).setSurfaceTextureObject(textureObject);
        }
        // The angle is negated for the renderer, e.g. a source at 90 is drawn with -90.
        mRender.setAngle(-angle);
        requestRender();
    }

    private boolean isCropRectEmpty() {
        // Only the all-zero default counts as unset, unlike RectF.isEmpty, which also treats a
        // zero-width or zero-height rect as empty.
        return cropRect.left == 0 && cropRect.top == 0 && cropRect.right == 0 && cropRect.bottom
                == 0;
    }


    public OpenGLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEGLContextClientVersion(2);
        // Requests 8 bits per RGBA channel, a 16-bit depth buffer and no stencil, matching the
        // RGBA_8888 holder format.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * 设置滤镜(此滤镜会把之前的滤镜都清除)
     *
     * @throws InvocationTargetException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws IOException
     * @throws NoSuchMethodException
     */
    public void replaceFilters(OpenGLFilter filter) throws IOException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
      // A renderer must already exist. In surface mode continuous drawing pauses while the chain
      // is cleared and rebuilt, then resumes; in image mode one frame is requested instead.
      if (mType == TYPE_SURFACE) {
        setRenderMode(RENDERMODE_WHEN_DIRTY);
      }
        mFilters.clear();
        mRender.clearFilters();
        addFilter(filter);
      if (mType == TYPE_SURFACE) {
        setRenderMode(RENDERMODE_CONTINUOUSLY);
      }else {
        requestRender();
      }
    }

    /**
     * 添加滤镜
     *
     * @throws InvocationTargetException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws IOException
     * @throws NoSuchMethodException
     */
    public void addFilter(OpenGLFilter filter) throws IOException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        // 添加一个滤镜仅需要返回该滤镜的对应的渲染器即可
        if(mFilterAddedListener!=null) mFilterAddedListener.onFilterAddStart(filter);
        mFilters.add(filter);
        addOpenGLFilter(filter);
        requestRender();
    }

    private void addOpenGLFilter(final OpenGLFilter filter) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        // With a listener, the renderer's completion callback is posted to mHandler, bound to the
        // looper of the thread that created the view, so onFilterAdded runs there.
        RenderFilterInf renderFilter = filter.getRenderFilter(getContext());
        if(mFilterAddedListener!=null){
            mRender.addFilter(renderFilter, new RCOpenGLRenderer.OnFilterAddedListener() {
                @Override
                public void onFilterAdded() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mFilterAddedListener.onFilterAdded(filter);
                        }
                    });
                }
            });
        }else {
         mRender.addFilter(renderFilter);
        }
    }

    public void setFilterProgress(int percent) {
        // Only the first filter is adjusted, and get(0) throws IndexOutOfBoundsException if none
        // was added; the renderer gets the filter's real progress, not the raw percent.
        OpenGLFilter filter=mFilters.get(0);
        filter.setFilterProgress(percent);
        mRender.setFilterProgress(filter.getRealProgress());
        requestRender();
    }

    /**
     * 改变滤镜强度
     *
     * @param position 滤镜在滤镜组中的位置
     * @param percent  小于等于100，大于0
     */
    public void setFilterProgress(int position, float percent) {
        // The value goes straight to the renderer with no clamping and no update of the matching
        // OpenGLFilter.
        mRender.setFilterProgress(position, percent);
        requestRender();
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mRender != null) {
            // mRender stays assigned after destroy, so later setters take their existing-renderer
            // branch.
            mRender.destroy();
            requestRender();
        }
        mFilters.clear();
    }

    public Bitmap applyBitmapWithFilter(Bitmap inputBitmap) {
        return inputBitmap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setOnFramePreparedListener(OnFramePreparedListener listener) {
        // Stored for a renderer created later and applied now when a surface-texture renderer
        // exists; the bitmap renderer never receives it.
        this.mFramePreparedListener = listener;
        if (mRender != null && mType == TYPE_SURFACE) {
            ((RCOpenGLSurfaceTextureRenderer) mRender).setOnFramePreparedListener(mFramePreparedListener);
        }
    }

    public void setCropRectF(RectF crop) {
        // RectF.set copies the values, so later changes the caller makes to crop do not reach
        // cropRect.
        this.cropRect.set(crop);
        if (mRender != null) {
            mRender.setCropRect(crop);
        }
    }


    /**
     * GLSurfaceView's surface callbacks need the GL thread, which exists only after setRenderer. A
     * surfaceChanged that arrives before a renderer exists is remembered so setBitmap or
     * setRCSurfaceTexture can replay it.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (mRender != null) {
            super.surfaceChanged(holder, format, w, h);
        } else
            mIsNeedInitSurface = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Unlike surfaceChanged, a surfaceCreated with no renderer sets no flag; initSurfaceHand
        // replays it together with surfaceChanged.
        if (mRender != null) {
            super.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mRender != null) {
            super.surfaceDestroyed(holder);
        }
    }

    public void getBitmap(RCSurfaceTextureFilterRender.OnBitmapCapturedListener listener) {
        // The capture task runs after the next draw, which requestRender forces in image mode; the
        // result arrives through the listener.
        mRender.addTaskRunAfterDraw(new RCSurfaceTextureFilterRender.CaptureBitmapTask(mRender, listener));
        requestRender();
    }

    public void setOnFilterAddedListener(OnFilterAddedListener l) {
        mFilterAddedListener = l;
    }

    public interface OnFilterAddedListener {
        void onFilterAdded(OpenGLFilter filter);

        void onFilterAddStart(OpenGLFilter filter);
    }

    public void setBitmap(Bitmap bitmap) {
        mType = TYPE_IMAGE;
        if (mRender == null) {
            RCOpenGLRenderer render = new RCTextureFilterRender();
            setRCOpenglRenderer(render);
            if (mIsNeedInitSurface) {
                initSurfaceHand();
            }
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        }
        ((RCTextureFilterRender) mRender).setBitmap(bitmap);
        requestRender();
    }

    private void initSurfaceHand() {
        SurfaceHolder hand = null;
        // Replays creation and a size change with a null holder, format 0 and the measured size,
        // e.g. 1080 by 1920, then clears the flag so this runs once.
        surfaceCreated(hand);
        surfaceChanged(hand, 0, getMeasuredWidth(), getMeasuredHeight());
        mIsNeedInitSurface = false;
    }

    public void setOnErrorListener(RCOpenGLRenderer.OnErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    private void setRCOpenglRenderer(RCOpenGLRenderer render) {

        // setRenderer runs before mRender is assigned, so the surface overrides pass through to
        // GLSurfaceView only once its GL thread exists.
        setRenderer(render);
        mRender = render;
        mRender.setOnErrorListener(this);
    }

    @Override
    public void onError(final int errorCode) {
        // post runs the forwarding on the UI thread whatever thread reports the error, and the
        // listener is read when the runnable runs.
        post(new Runnable() {
            @Override
            public void run() {
                if (mErrorListener != null) mErrorListener.onError(errorCode);
            }
        });
    }
}
