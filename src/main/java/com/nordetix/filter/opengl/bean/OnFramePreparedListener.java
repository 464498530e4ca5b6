/*
 * A single-method callback for code that acts each time a new frame has been drawn.
 */
package com.nordetix.filter.opengl.bean;

/**
 * Told when a new frame of the surface texture has been drawn.
 */
public interface OnFramePreparedListener {

	void onFramePrepared();
}
