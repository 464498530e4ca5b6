package com.nordetix.filter.opengl.filter;

/**
 * A filter drawn in several passes, each with its own strength.
 */
public interface RenderFilterGroupInf extends RenderFilterInf {

	/**
	 * The strength of the pass at position, from 0 (the input) to 1.
	 */
	void setSpecIntensity(int position, float intensity);
}
