/*
 * Pixelates the input on the GPU; TexelSizeFilter supplies the texel size, so cells scale with the
 * input's resolution.
 */
package com.nordetix.filter.opengl.filter;

/**
 * Shows the image as blocks: each point takes the colour at the centre of its cell, which grows
 * from one texel at intensity 0 to 32 texels at intensity 1.
 */
public class PixelationFilter extends TexelSizeFilter {

	/**
	 * At intensity 0.5 a cell is 16.5 texels; a point 40 texels in lies in cell floor(40 / 16.5) =
	 * 2 and samples (2 + 0.5) * 16.5 = 41.25 texels.
	 */
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n" + "uniform sampler2D inputImageTexture;\n"
			+ "uniform float intensity;\n" + "uniform float texelWidth;\n" + "uniform float texelHeight;\n"
			+ "void main() {\n" + "    vec2 cell = vec2(texelWidth, texelHeight) * (1.0 + 31.0 * intensity);\n"
			+ "    vec2 center = (floor(textureCoordinate / cell) + 0.5) * cell;\n"
			+ "    gl_FragColor = texture2D(inputImageTexture, center);\n" + "}";

	public PixelationFilter() {
		super(FRAGMENT_SHADER);
	}
}
