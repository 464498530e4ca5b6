/*
 * Raises contrast on the GPU by scaling each channel's distance from 0.5 by one plus the intensity
 * uniform.
 */
package com.nordetix.filter.opengl.filter;

/**
 * Spreads the colours away from mid grey, up to twice as far at intensity 1.
 */
public class ContrastFilter extends AbsOpenGLImageFilter {

	/**
	 * At intensity 1, a channel of 0.7 becomes (0.7 - 0.5) * 2 + 0.5 = 0.9; at intensity 0 every
	 * colour is kept.
	 */
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n" + "uniform sampler2D inputImageTexture;\n"
			+ "uniform float intensity;\n" + "void main() {\n"
			+ "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    gl_FragColor = vec4((color.rgb - vec3(0.5)) * (1.0 + intensity) + vec3(0.5), color.a);\n"
			+ "}";

	public ContrastFilter() {
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
	}
}
