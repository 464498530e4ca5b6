/*
 * Draws one bitmap texture through an ordered list of filters on the GL thread. Other threads
 * queue work with addTaskRunOnDraw or addTaskRunAfterDraw instead of touching GL state directly.
 * Each onDrawFrame clears the buffers, drains the before-draw queue, has every filter draw the
 * current texture in the order the filters were added, and then drains the after-draw queue.
 * Texture and surface sizes are pushed to the filters whenever a filter is added or the surface
 * changes. CaptureBitmapTask, run on the GL thread, reads back the framebuffer as a Bitmap.
 */
package com.nordetix.filter.opengl.renderer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import com.nordetix.filter.opengl.filter.RenderFilterGroupInf;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RCTextureFilterRender implements RCOpenGLTextureRenderer {
	
	/**
	 * The value -1 means no texture is loaded. It is passed back to loadTexture as the previous
	 * id, and destroy resets it to -1.
	 */
	int mTexture = -1;
	/**
	 * The surface size set by onSurfaceChanged; CaptureBitmapTask also uses it as the size of the
	 * captured bitmap.
	 */
	int mWidth;
	int mHeight;
	/**
	 * The size of the last bitmap given to setBitmap, forwarded to the filters through
	 * onTextureSizeChange.
	 */
	int mTextureWidth ;
	int mTextureHeight;
	
	List<RenderFilterInf> mFilters = new ArrayList<RenderFilterInf>();
	/**
	 * Both queues are guarded by synchronizing on the queue itself, so any thread may add tasks
	 * while onDrawFrame drains them.
	 */
	private Queue<Runnable> mTaskRunOnDraw = new LinkedList<Runnable>();
	private Queue<Runnable> mTaskRunAfterDraw = new LinkedList<Runnable>();
	
	private RectF mClipRectF = new RectF(0f, 0f, 1f, 1f);
 
	private float mAngle;
	
	public RCTextureFilterRender(){
		// Wrapping the list makes single calls such as add, clear and get synchronized.
		mFilters = Collections.synchronizedList(mFilters);
	}
	
	@Override
	public void setBitmap(final Bitmap bitmap) {
		
		// Deferred to the draw thread because the texture upload needs the GL context; the size is
		// recorded before the upload.
		addTaskRunOnDraw(new Runnable(){

			@Override
			public void run() {
				mTextureWidth = bitmap.getWidth();
				mTextureHeight = bitmap.getHeight();
				mTexture = OpenGLUtils.loadTexture(bitmap, mTexture);
			}
			
		});
	}

	@Override
	public void addFilter(final RenderFilterInf filter) {

		addTaskRunOnDraw(new Runnable(){

			@Override
			public void run() {
				
				// After the add, every filter not yet initialised is initialised, and the current
				// texture and view sizes are pushed again so a late filter gets sizes that were
				// set earlier.
				mFilters.add(filter);
				for (RenderFilterInf f : mFilters) {
					if (!f.isInited()) {
						f.init();
					}
				}
				
				changeFilterTextureSize(mTextureWidth, mTextureHeight);
				changeFilterViewPort(mWidth, mHeight);
			}
			
		});
	}
	
	@Override
	public void addFilter(final RenderFilterInf filter, final OnFilterAddedListener l) {

		addTaskRunOnDraw(new Runnable(){

			@Override
			public void run() {
				
				mFilters.add(filter);
				for (RenderFilterInf f : mFilters) {
					if (!f.isInited()) {
						f.init();
					}
				}
				
				changeFilterTextureSize(mTextureWidth, mTextureHeight);
				changeFilterViewPort(mWidth, mHeight);
				// The listener runs on the GL thread, only after the filter is initialised and
				// sized.
				l.onFilterAdded();
			}
			
		});
	}

	@Override
	public void clearFilters() {

		addTaskRunOnDraw(new Runnable(){

			@Override
			public void run() {

				// Each filter releases its resources before the list is emptied.
				for (RenderFilterInf f : mFilters) {
					f.destroy();
				}
				
				mFilters.clear();
			}
			
		});
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		
		// Initialises every filter already in the list, including filters initialised under an
		// earlier context.
		for (RenderFilterInf f : mFilters) {
			f.init();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mWidth = width;
		mHeight = height;
		
		Log.e("RENDER", "SURFACE CHANGED " + width + "..." + height);
		
		GLES20.glViewport(0, 0, width, height);
		changeFilterViewPort(width, height);
	}
	
	final void changeFilterViewPort(int width, int height) {
		
		for (RenderFilterInf f : mFilters) {
			f.onViewChange(width, height);
		}
	}
	
	final void changeFilterTextureSize(int width, int height) {
		
		for (RenderFilterInf f : mFilters) {
			f.onTextureSizeChange(width, height);
		}
	}

	@SuppressLint("WrongCall")
	@Override
	public void onDrawFrame(GL10 gl) {
		
		// Clears the buffers before any task runs or any filter draws.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
		//run tasks queued before drawing
		synchronized (mTaskRunOnDraw) {
			// Queued changes such as a new bitmap or filter are applied before this frame is
			// drawn.
			while (mTaskRunOnDraw.size() > 0) {
				mTaskRunOnDraw.poll().run();
			}
		}
		
		// Every filter draws from the same source texture, in the order the filters were added.
		for (RenderFilterInf f: mFilters) {
			
			f.setSourceTexture(mTexture);
			f.onDraw(mTexture);
		}
		
		//after draw
		synchronized (mTaskRunAfterDraw) {
			while (!mTaskRunAfterDraw.isEmpty()) {
				mTaskRunAfterDraw.poll().run();
			}
		}
	}

	@Override
	public void destroy() {
		// Deferred until after the current frame's draw, so the texture and filters are released
		// only once that frame has been drawn.
		addTaskRunAfterDraw(new Runnable(){

			@Override
			public void run() {
				OpenGLUtils.deleteTexture(mTexture);
				mTexture = -1;
				
				for (RenderFilterInf f : mFilters) {
					f.destroy();
				}
				
				Log.e("destroy", "texture render destroied");
			}
		});
	}

	@Override
	public void addTaskRunOnDraw(Runnable r) {
		synchronized (mTaskRunOnDraw) {
			mTaskRunOnDraw.add(r);
		}
	}
	
	@Override
	public void addTaskRunAfterDraw(Runnable r) {
		synchronized (mTaskRunAfterDraw) {
			mTaskRunAfterDraw.add(r);
		}
	}
	
	private void swap(float[] m, int i, int j) {
		float t = m[i];
		m[i] = m[j];
		m[j] = t;
	}

	@Override
	public void setCropRect(RectF rect) {
	}

	@Override
	public void setAngle(float angle) {
		
		if (angle < 0) {
			
			// For example, -90 becomes 270. The value is raised by 360 only once.
			angle += 360f;
		}
		
		mAngle = angle;
		setCropRect(mClipRectF);
	}

	@Override
	public void setFilterProgress(float progress) {
		
		// Sets the intensity of the first filter only.
		setFilterProgressByAddIndex(0, progress);
	}

	@Override
	public void setFilterProgress(int index, float progress) {
		
		setFilterProgressByAddIndex(0, index, progress);
	}

	public void setFilterProgressByAddIndex(int index, float progress) {
		
		// List.get throws IndexOutOfBoundsException if no filter exists at that index, for example
		// when the list is empty.
		mFilters.get(index).setSpecIntensity(progress);
	}

	public void setFilterProgressByAddIndex(int index, int pos, float progress) {
		
		RenderFilterInf f = mFilters.get(index);
		// Group filters take a position for the sub-filter to adjust; any other filter ignores
		// pos.
		if (f instanceof RenderFilterGroupInf) {
			
			((RenderFilterGroupInf)f).setSpecIntensity(pos, progress);
		} else {
			
			f.setSpecIntensity(progress);
		}
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public void setOnErrorListener(OnErrorListener l) {
		
		
	}
	
	public interface OnBitmapCapturedListener {
		
		void onBitmapCaptured(Bitmap bitmap);
	}
	
	public static class CaptureBitmapTask implements Runnable {

		private OnBitmapCapturedListener mListener;
		private RCTextureFilterRender mRender;
		
		public CaptureBitmapTask(RCTextureFilterRender render, OnBitmapCapturedListener l) {
			mListener = l;
			mRender = render;
		}
		
		@Override
		public void run() {
			
			// One int per pixel, which holds the four RGBA bytes read back.
			IntBuffer ib = IntBuffer.allocate(mRender.mWidth * mRender.mHeight);
			 
			GLES20.glReadPixels(0, 0, mRender.mWidth, mRender.mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
			 
			Bitmap temp = Bitmap.createBitmap(mRender.mWidth, mRender.mHeight, Bitmap.Config.ARGB_8888);
			
			temp.copyPixelsFromBuffer(ib);
					
			// GL rows start at the bottom, so flip the image vertically
			Matrix mtx = new Matrix();
			Camera camera = new Camera();
			camera.rotateX(180);
			camera.getMatrix(mtx);
			 
			Bitmap bmp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), mtx, false);
			
			// The listener is called on whichever thread runs this task.
			mListener.onBitmapCaptured(bmp);
		}

	}
	
	
}
