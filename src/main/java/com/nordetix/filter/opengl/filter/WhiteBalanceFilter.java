/*
 * Warms the input on the GPU by scaling red and blue in opposite directions with the intensity
 * uniform.
 */
package com.nordetix.filter.opengl.filter;

/**
 * Warms the colour temperature: red up and blue down by up to a fifth at intensity 1.
 */
public class WhiteBalanceFilter extends AbsOpenGLImageFilter {

	/**
	 * At intensity 0.5, a grey of (0.5, 0.5, 0.5) becomes (0.55, 0.5, 0.45); green and alpha are
	 * kept.
	 */
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n" + "uniform sampler2D inputImageTexture;\n"
			+ "uniform float intensity;\n" + "void main() {\n"
			+ "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    gl_FragColor = vec4(color.rgb * vec3(1.0 + 0.2 * intensity, 1.0, 1.0 - 0.2 * intensity), color.a);\n"
			+ "}";

	public WhiteBalanceFilter() {
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
	}
}
