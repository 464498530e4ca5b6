/*
 * Draws a bitmap texture through a swappable filter on a GLSurfaceView render thread. Callers on
 * any thread queue Runnables into two locked queues. Each frame clears the screen, runs the
 * on-draw queue (texture upload, filter swap), has the filter draw the texture with the shared
 * vertex and texture-coordinate buffers, then runs the after-draw queue, which destroy uses to
 * free GL resources. Surface callbacks record the view size and pass it to the filter, so a filter
 * set later still gets current sizes.
 */
package com.nordetix.filter.opengl.renderer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.utils.OpenGLUtils;
import com.nordetix.filter.opengl.utils.Rotation;
import com.nordetix.filter.opengl.utils.TextureRotationUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Description : A surfaceview renderer to apply OpenGl filters and show the final picture.
 */
public class RCFilterRender implements GLSurfaceView.Renderer {

    /**
     * Four x,y corners in normalized device coordinates, used when flip is false.
     */
    private final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Used with IMAGE_OUTPUT when flip is true; entry i pairs with entry i there, so top-left
     * (-1,1) samples (0,1) and bottom-left (-1,-1) samples (0,0).
     */
    private final float CUBE_OUTPUT[] = new float[]{
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f,
    };


    private final float IMAGE[] = TextureRotationUtil.TEXTURE_NO_ROTATION;
    private final float IMAGE_OUTPUT[] = new float[]{
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f
    };

    /**
     * Direct native-order buffers handed to the filter every frame; their position is left at 0 so
     * the filter reads from the first float.
     */
    private FloatBuffer mCubeBuffer;
    private FloatBuffer mImageBuffer;

    // -1 means no texture is loaded
    int mTexture = -1;
    /**
     * Stay 0 until a bitmap is loaded, and a filter set before that receives 0 for the texture
     * size.
     */
    int mImageWidth;
    int mImageHeight;
    int mWidth, mHeight;
    RenderFilterInf mFilter;


    /**
     * Shared between caller threads and the GL thread; each queue is guarded by locking the queue
     * object itself.
     */
    private Queue<Runnable> mTaskRunOnDraw = new LinkedList<>();
    private Queue<Runnable> mTaskRunAfterDraw = new LinkedList<>();


    public RCFilterRender(boolean flip) {
        initVertex(flip);
    }

    public RCFilterRender(Bitmap bitmap, boolean flip) {
        initVertex(flip);
        setBitmap(bitmap);
    }

    /**
     * Texture upload needs the GL context, so it is deferred to the render thread. Only the first
     * bitmap loads: while mTexture is not -1 later calls do nothing.
     */
    public void setBitmap(final Bitmap bitmap) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                if (mTexture != -1) return;
                mTexture = OpenGLUtils.loadTexture(bitmap, mTexture);
                mImageWidth = bitmap.getWidth();
                mImageHeight = bitmap.getHeight();
                if (mFilter != null) {
                    mFilter.onTextureSizeChange(mImageWidth, mImageHeight);
                }
            }
        });
    }

    private void initVertex(boolean flip) {
        // 4 bytes per float, so the 8 coordinates take 32 bytes.
        mCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) mCubeBuffer.put(flip ? CUBE_OUTPUT : CUBE)).position(0);
        mImageBuffer = ByteBuffer.allocateDirect(IMAGE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) mImageBuffer.put(flip ? IMAGE_OUTPUT : IMAGE)).position(0);
    }

    /**
     * Setting the same instance again does nothing; otherwise the old filter is destroyed before
     * the new one is initialized and given the current view and image sizes.
     */
    public void setFilter(final RenderFilterInf filter) {
        addTaskRunOnDraw(new Runnable() {
            @Override
            public void run() {
                if (mFilter != filter) {
                    if (mFilter != null) {
                        mFilter.destroy();
                    }
                    mFilter = filter;
                    mFilter.init();
                    mFilter.onViewChange(mWidth, mHeight);
                    mFilter.onTextureSizeChange(mImageWidth, mImageHeight);
                }
            }
        });

    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Runs when the GL context is created, so the current filter sets up its GL objects in
        // that context.
        if (mFilter != null) {
            mFilter.init();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        this.mWidth = width;
        this.mHeight = height;
        if (mFilter != null) {
            mFilter.onViewChange(width, height);
        }
    }


    @SuppressLint("WrongCall")
    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // run task
        synchronized (mTaskRunOnDraw) {
            // Draining before the draw makes a texture or filter set since the last frame take
            // effect in this frame.
            while (!mTaskRunOnDraw.isEmpty()) {
                mTaskRunOnDraw.poll().run();
            }
        }


        if (mFilter != null) {
            // mTexture may still be -1 here when no bitmap has loaded yet.
            mFilter.onDraw(mTexture, mCubeBuffer, mImageBuffer);
        }

        // Runs after the draw so resources released by destroy are not freed in the middle of a
        // frame.
        synchronized (mTaskRunAfterDraw) {
            while (!mTaskRunAfterDraw.isEmpty()) {
                mTaskRunAfterDraw.poll().run();
            }
        }
    }

    /**
     * release the OpenGL Texture and the filter. The resources will be deleted right
     * after all draw task invoking finished.
     */
    public void destroy() {
        addTaskRunAfterDraw(new Runnable() {
            @Override
            public void run() {
                OpenGLUtils.deleteTexture(mTexture);
                // Resetting to -1 lets a later setBitmap load a texture again.
                mTexture = -1;
                if (mFilter != null) {
                    mFilter.destroy();
                }
                Log.e("destroy", "render destroied");
            }
        });
    }


    /**
     * Safe to call from any thread; tasks run in FIFO order at the start of the next onDrawFrame.
     */
    public void addTaskRunOnDraw(final Runnable runnable) {
        synchronized (mTaskRunOnDraw) {
            mTaskRunOnDraw.add(runnable);
        }
    }

    public void addTaskRunAfterDraw(final Runnable runnable) {
        synchronized (mTaskRunAfterDraw) {
            mTaskRunAfterDraw.add(runnable);
        }
    }

    /* Setting for camera */
    public void setCameraRotation(Rotation rotation) {
        // Overwrites mImageBuffer directly on the calling thread, not through a queue: clear, put
        // the new coordinates, then rewind to 0.
        float textureCords[] = TextureRotationUtil.getRotation(rotation, false, false);
        ((Buffer) mImageBuffer).clear();
        ((Buffer) mImageBuffer.put(textureCords)).position(0);
    }
}
