/*
 * Behaves exactly as FreedomFilter; the table and strength reach its shaders through the inherited
 * setters.
 */
package com.nordetix.filter.opengl.filter;

/**
 * The lookup filter of OpenGLRetricaFilter. Its shaders (raw retrica_lookup_*) map each colour
 * through the 512x512 table bound to "inputImageTexture2" and mix the result with the input by
 * intensity.
 */
public class RetricaLookupFilter extends FreedomFilter {

	public RetricaLookupFilter(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}
}
