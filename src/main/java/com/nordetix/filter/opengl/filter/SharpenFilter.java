/*
 * Sharpens on the GPU by sampling four neighbours one texel away, a step TexelSizeFilter keeps in
 * step with the input size.
 */
package com.nordetix.filter.opengl.filter;

/**
 * Sharpens with the four neighbours: the centre weighs 1 + 4s and each neighbour -s, where s is the
 * intensity.
 */
public class SharpenFilter extends TexelSizeFilter {

	/**
	 * The weights sum to 1, so flat areas keep their colour: at s = 0.5 a pixel of 0.6 among
	 * neighbours of 0.4 gives 0.6 * 3 - 1.6 * 0.5 = 1.0.
	 */
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n" + "uniform sampler2D inputImageTexture;\n"
			+ "uniform float intensity;\n" + "uniform float texelWidth;\n" + "uniform float texelHeight;\n"
			+ "void main() {\n" + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    vec2 dx = vec2(texelWidth, 0.0);\n" + "    vec2 dy = vec2(0.0, texelHeight);\n"
			+ "    vec3 neighbours = texture2D(inputImageTexture, textureCoordinate - dx).rgb\n"
			+ "            + texture2D(inputImageTexture, textureCoordinate + dx).rgb\n"
			+ "            + texture2D(inputImageTexture, textureCoordinate - dy).rgb\n"
			+ "            + texture2D(inputImageTexture, textureCoordinate + dy).rgb;\n"
			+ "    gl_FragColor = vec4(color.rgb * (1.0 + 4.0 * intensity) - neighbours * intensity, color.a);\n"
			+ "}";

	public SharpenFilter() {
		super(FRAGMENT_SHADER);
	}
}
