/*
 * Builds a colour-grading filter from a curve file. setFromCurveFileInputStream parses the points,
 * fits a spline to each curve and bakes the result into a bitmap. onInited uploads that bitmap as
 * a texture once the program exists, and onPreDrawArray binds it on texture unit 1 for every draw.
 * The file must therefore be read before init, and destroy frees the texture before the base class
 * frees the program.
 */
package com.nordetix.filter.opengl.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tone curves from a Photoshop .acv file. Each curve becomes a 256-entry table; a channel's value
 * goes through its own curve, then through the composite one. The three tables fill a 256x1 image
 * (red, green and blue), which the shader looks the colours up in, mixed with the input by
 * intensity.
 */
public class ACVFilter extends AbsOpenGLImageFilter {

	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n" + "uniform sampler2D inputImageTexture;\n"
			+ "uniform sampler2D toneCurveTexture;\n" + "uniform float intensity;\n" + "void main() {\n"
			+ "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			// Value v sits at the centre of texel v of the 256 texels.
			+ "    vec3 position = color.rgb * (255.0 / 256.0) + 0.5 / 256.0;\n"
			+ "    vec3 curved = vec3(texture2D(toneCurveTexture, vec2(position.r, 0.5)).r,\n"
			+ "            texture2D(toneCurveTexture, vec2(position.g, 0.5)).g,\n"
			+ "            texture2D(toneCurveTexture, vec2(position.b, 0.5)).b);\n"
			+ "    gl_FragColor = vec4(mix(color.rgb, curved, intensity), color.a);\n" + "}";

	/**
	 * Pixel v holds the output of value v in red, green and blue.
	 */
	Bitmap mCurveBitmap;
	private int mCurveTexture = -1;
	private int mCurveTextureLocation;

	public ACVFilter() {
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
	}

	/**
	 * Reads the file: big-endian 16-bit words, the version, the number of curves, then for each
	 * curve its number of points and each point as (output, input) in 0..255. The curves come in the
	 * order composite, red, green, blue; a curve the file lacks, or that a read error cuts off, is
	 * left as identity.
	 */
	public void setFromCurveFileInputStream(InputStream in) {
		// Index 0 is the composite curve and 1 to 3 are red, green and blue; a null entry means
		// that curve is identity.
		int[][] curves = new int[4][];
		try {
			DataInputStream data = new DataInputStream(in);
			data.readUnsignedShort();
			// Only the first four curves are read: a file that declares five curves stops after
			// blue.
			int count = Math.min(data.readUnsignedShort(), curves.length);
			for (int c = 0; c < count; c++) {
				int points = data.readUnsignedShort();
				float[] inputs = new float[points];
				float[] outputs = new float[points];
				for (int i = 0; i < points; i++) {
					outputs[i] = data.readUnsignedShort();
					inputs[i] = data.readUnsignedShort();
				}
				curves[c] = spline(inputs, outputs);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCurveBitmap = Bitmap.createBitmap(256, 1, Bitmap.Config.ARGB_8888);
		for (int v = 0; v < 256; v++) {
			mCurveBitmap.setPixel(v, 0,
					Color.rgb(apply(curves, 1, v), apply(curves, 2, v), apply(curves, 3, v)));
		}
	}

	private static int apply(int[][] curves, int channel, int value) {
		// The channel curve comes first, then the composite on its output: for example, red 100
		// goes through the red curve to 120, then through the composite as curves[0][120].
		int out = curves[channel] == null ? value : curves[channel][value];
		return curves[0] == null ? out : curves[0][out];
	}

	/**
	 * A natural cubic spline through the points (inputs ascending), flat before the first point and
	 * after the last, rounded and held to 0..255.
	 */
	private static int[] spline(float[] x, float[] y) {
		// With two points or fewer the solving loop does nothing and m stays all zero, so the
		// curve becomes straight lines between the points.
		int n = x.length;
		// Second derivatives, 0 at both ends, from the tridiagonal system (Thomas algorithm).
		float[] m = new float[n];
		float[] c = new float[n];
		float[] d = new float[n];
		for (int i = 1; i < n - 1; i++) {
			float h0 = x[i] - x[i - 1];
			float h1 = x[i + 1] - x[i];
			float b = 2 * (h0 + h1) - h0 * c[i - 1];
			c[i] = h1 / b;
			d[i] = (6 * ((y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0) - h0 * d[i - 1]) / b;
		}
		for (int i = n - 2; i > 0; i--) {
			m[i] = d[i] - c[i] * m[i + 1];
		}
		int[] table = new int[256];
		// k only moves forward because v only rises, so the segment search costs one pass over the
		// whole table.
		int k = 0;
		for (int v = 0; v < 256; v++) {
			float value;
			if (n == 0) {
				value = v;
			} else if (v <= x[0]) {
				value = y[0];
			} else if (v >= x[n - 1]) {
				value = y[n - 1];
			} else {
				while (v > x[k + 1]) {
					k++;
				}
				float h = x[k + 1] - x[k];
				float a = (x[k + 1] - v) / h;
				float b = (v - x[k]) / h;
				value = a * y[k] + b * y[k + 1] + ((a * a * a - a) * m[k] + (b * b * b - b) * m[k + 1]) * h * h / 6;
			}
			// Rounded, then clamped, because the spline can overshoot between points: for example,
			// 262.3 becomes 255.
			table[v] = Math.max(0, Math.min(255, Math.round(value)));
		}
		return table;
	}

	@Override
	protected void onInited() {
		mCurveTextureLocation = GLES20.glGetUniformLocation(getProgram(), "toneCurveTexture");
		mCurveTexture = OpenGLUtils.loadTexture(mCurveBitmap, -1);
	}

	@Override
	protected void onPreDrawArray() {
		// Unit 1, because the base class binds the input image on unit 0 before this runs.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mCurveTexture);
		GLES20.glUniform1i(mCurveTextureLocation, 1);
	}

	@Override
	public void destroy() {
		// Frees the curve texture first, then the base class frees the program and clears its init
		// flag.
		OpenGLUtils.deleteTexture(mCurveTexture);
		mCurveTexture = -1;
		super.destroy();
	}
}
