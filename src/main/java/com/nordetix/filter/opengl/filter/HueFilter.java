/*
 * Rotates hue on the GPU: each colour goes to YIQ, where Y is brightness, the chroma pair turns by
 * pi times the intensity uniform, and the result goes back to RGB.
 */
package com.nordetix.filter.opengl.filter;

/**
 * Turns the hue by up to half a circle at intensity 1: the colour goes to YIQ, its chroma (I, Q)
 * turns and it comes back to RGB.
 */
public class HueFilter extends AbsOpenGLImageFilter {

	/**
	 * GLSL fills mat3 by columns. At intensity 0.5 the angle is pi/2, so (I, Q) = (0.2, 0.1)
	 * becomes (-0.1, 0.2) while Y stays.
	 */
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n" + "uniform sampler2D inputImageTexture;\n"
			+ "uniform float intensity;\n" + "void main() {\n"
			+ "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    mat3 toYIQ = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312);\n"
			+ "    mat3 toRGB = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703);\n"
			+ "    vec3 yiq = toYIQ * color.rgb;\n" + "    float angle = 3.14159265 * intensity;\n"
			+ "    float c = cos(angle);\n" + "    float s = sin(angle);\n"
			+ "    yiq.yz = vec2(yiq.y * c - yiq.z * s, yiq.y * s + yiq.z * c);\n"
			+ "    gl_FragColor = vec4(toRGB * yiq, color.a);\n"
			+ "}";

	public HueFilter() {
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
	}
}
