/*
 * Runs one packaged adjustment shader whose nine float uniforms mirror mArguments. The constructor
 * loads the shader source, then registers that array with FreedomFilter, so each setter's write
 * reaches the GPU on the next draw with no further call. onTextureSizeChange fills the two
 * texel-size slots from the input size. AdjustFilter adds nothing beyond its own type.
 */
package com.nordetix.filter.opengl.filter;

import android.content.Context;
import android.content.res.Resources;

import com.nordetix.filter.opengl.FilterOptions;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.io.IOException;

/**
 * Brightness, contrast, saturation, temperature, blur, sharpen and vignette in one pass. The
 * fragment shader is the packaged raw com_nordetix_filter_fragment_shader_image_adjust, read through
 * the options' decoder when they have one. Its floats take the setters' values (brightness,
 * contrast, saturation and temperature unchanged at 1; blur, sharpen and vignette off at 0) and
 * "texelWidth" and "texelHeight" the size of one input texel.
 */
public class ImageAdjustFilter extends FreedomFilter {

	/**
	 * Index i here names the uniform fed from mArguments[i]; the two arrays must keep the same
	 * order and length.
	 */
	private static final String[] ARGUMENT_NAMES = { "brightness", "contrast", "saturation", "temperature", "blur",
			"sharpen", "vignette", "texelWidth", "texelHeight" };

	/**
	 * Shared by reference with FreedomFilter, so it is only written in place and never replaced.
	 */
	private final float[] mArguments = { 1f, 1f, 1f, 1f, 0f, 0f, 0f, 0f, 0f };

	public ImageAdjustFilter(Context context, FilterOptions opts) throws IOException {
		// The shader is loaded in a static helper because the super call must be the constructor's
		// first statement.
		super(NO_FILTER_VERTEX_SHADER, loadFragmentShader(context, opts));
		setSpecialArguments(ARGUMENT_NAMES, mArguments);
	}

	/**
	 * Loads the raw as OpenGLFilter loads a packaged shader; a raw that is not packaged throws
	 * Resources.NotFoundException.
	 */
	private static String loadFragmentShader(Context context, FilterOptions opts) throws IOException {
		Resources resources = context.getResources();
		int resId = resources.getIdentifier("com_nordetix_filter_fragment_shader_image_adjust", "raw",
				context.getPackageName());
		// A decoder, when set, gets the raw stream as stored; otherwise OpenGLUtils.loadRawSource
		// reads the resource.
		if (opts != null && opts.getShaderDecoder() != null) {
			return opts.getShaderDecoder().decode(context, resources.openRawResource(resId));
		}
		return OpenGLUtils.loadRawSource(context, resId);
	}

	public void setBrightness(float brightness) {
		mArguments[0] = brightness;
	}

	public void setContrast(float contrast) {
		mArguments[1] = contrast;
	}

	public void setSaturation(float saturation) {
		mArguments[2] = saturation;
	}

	public void setTemperature(float temperature) {
		mArguments[3] = temperature;
	}

	public void setBlur(float blur) {
		mArguments[4] = blur;
	}

	public void setSharpen(float sharpen) {
		mArguments[5] = sharpen;
	}

	public void setVignette(float vignette) {
		mArguments[6] = vignette;
	}

	@Override
	public void onTextureSizeChange(int width, int height) {
		// For a 1080-wide texture the step is 1/1080, about 0.000926 in texture coordinates; until
		// a size arrives both slots stay 0.
		mArguments[7] = 1f / width;
		mArguments[8] = 1f / height;
	}

	/**
	 * ImageAdjustFilter for brightness, contrast, saturation and temperature only: blur, sharpen and
	 * vignette stay off.
	 */
	public static class AdjustFilter extends ImageAdjustFilter {

		public AdjustFilter(Context context, FilterOptions opts) throws IOException {
			super(context, opts);
		}
	}
}
