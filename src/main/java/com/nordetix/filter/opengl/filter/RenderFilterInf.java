/*
 * Contract between a renderer and a filter: setup calls, size notices, input and strength setters,
 * and two draw calls that differ only in which vertex and texture coordinates they use.
 */
package com.nordetix.filter.opengl.filter;

import com.nordetix.filter.opengl.bean.TextureMapping;

import java.nio.FloatBuffer;
import java.util.List;

/**
 * A filter as a renderer drives it. The setters may run before any GL context exists; init,
 * onDraw and destroy run on the GL thread.
 */
public interface RenderFilterInf {

	/**
	 * Builds the GL program in the current context.
	 */
	void init();

	boolean isInited();

	/**
	 * Frees the GL objects; the filter needs init again before drawing.
	 */
	void destroy();

	/**
	 * The size, in pixels, of the surface the filter draws to.
	 */
	void onViewChange(int width, int height);

	/**
	 * The pixel size of the input texture; filters that sample neighbours derive their texel step
	 * from it.
	 */
	void onTextureSizeChange(int width, int height);

	/**
	 * The unfiltered texture the frame starts from.
	 */
	void setSourceTexture(int texture);

	/**
	 * Draws texture over the whole view, upright.
	 */
	void onDraw(int texture);

	/**
	 * Draws texture with the given triangle-strip vertices and texture coordinates.
	 */
	void onDraw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer);

	/**
	 * Filter strength from 0 (the input) to 1 (fully filtered).
	 */
	void setSpecIntensity(float intensity);

	/**
	 * Extra quads drawn after the main one, each with its own coordinates.
	 */
	void addVertextAndTextureCoordinate(List<TextureMapping> mappings);

	void setBoarderEnable(boolean enable);

	void setBoarder(float[] boarder);
}
