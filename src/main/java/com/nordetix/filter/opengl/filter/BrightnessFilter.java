/*
 * Brightens the input on the GPU: the shader reads the uniform intensity and adds half of it to
 * red, green and blue.
 */
package com.nordetix.filter.opengl.filter;

/**
 * Adds up to 0.5 to each colour channel as the intensity goes from 0 to 1.
 */
public class BrightnessFilter extends AbsOpenGLImageFilter {

	/**
	 * At intensity 0.4, a red of 0.3 becomes 0.5; alpha always passes through unchanged.
	 */
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n" + "uniform sampler2D inputImageTexture;\n"
			+ "uniform float intensity;\n" + "void main() {\n"
			+ "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    gl_FragColor = vec4(color.rgb + vec3(0.5 * intensity), color.a);\n"
			+ "}";

	public BrightnessFilter() {
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
	}
}
