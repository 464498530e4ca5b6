/*
 * Brightens or darkens the input on the GPU by a factor that doubles with each half unit of the
 * intensity uniform.
 */
package com.nordetix.filter.opengl.filter;

/**
 * Multiplies the colours by 2 to the power of the exposure, up to two stops at intensity 1.
 */
public class ExposureFilter extends AbsOpenGLImageFilter {

	/**
	 * At intensity 0.5 the factor is 2^1 = 2, so 0.3 becomes 0.6; at 0 the factor is 1, and
	 * negative intensity darkens.
	 */
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n" + "uniform sampler2D inputImageTexture;\n"
			+ "uniform float intensity;\n" + "void main() {\n"
			+ "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    gl_FragColor = vec4(color.rgb * pow(2.0, 2.0 * intensity), color.a);\n"
			+ "}";

	public ExposureFilter() {
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
	}
}
