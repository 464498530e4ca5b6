/*
 * Contract for a GLSurfaceView renderer that filters its input. The setters take effect through
 * tasks on the GL thread; addTaskRunOnDraw and addTaskRunAfterDraw let callers run their own code
 * before or after a frame, as CaptureBitmapTask needs; destroy frees GL objects after the next
 * frame.
 */
package com.nordetix.filter.opengl.renderer;

import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import com.nordetix.filter.opengl.filter.RenderFilterInf;

/**
 * A GLSurfaceView renderer that draws its input through a list of filters. Calls from other threads
 * reach the GL thread as tasks run at the start or the end of the next frame.
 */
public interface RCOpenGLRenderer extends GLSurfaceView.Renderer {

	/**
	 * Turns the input by angle degrees.
	 */
	void setAngle(float angle);

	/**
	 * The part of the input shown, as fractions of its size.
	 */
	void setCropRect(RectF rect);

	/**
	 * Appends a filter to the list the input is drawn through.
	 */
	void addFilter(RenderFilterInf filter);

	/**
	 * Adds the filter and tells l on the GL thread once it is ready.
	 */
	void addFilter(RenderFilterInf filter, OnFilterAddedListener l);

	/**
	 * Removes every filter from the list.
	 */
	void clearFilters();

	/**
	 * The strength (0 to 1) of the first filter.
	 */
	void setFilterProgress(float progress);

	/**
	 * The strength (0 to 1) of the pass at index of the first filter, when it is a group.
	 */
	void setFilterProgress(int index, float progress);

	/**
	 * Frees the texture and the filters after the next frame.
	 */
	void destroy();

	/**
	 * Runs r on the GL thread at the start of the next frame.
	 */
	void addTaskRunOnDraw(Runnable r);

	/**
	 * Runs r on the GL thread after the next frame is drawn, while its pixels can still be read.
	 */
	void addTaskRunAfterDraw(Runnable r);

	void setOnErrorListener(OnErrorListener l);

	/**
	 * The surface's width.
	 */
	int getWidth();

	/**
	 * The surface's height.
	 */
	int getHeight();

	interface OnErrorListener {

		void onError(int errorCode);
	}

	interface OnFilterAddedListener {

		void onFilterAdded();
	}
}
