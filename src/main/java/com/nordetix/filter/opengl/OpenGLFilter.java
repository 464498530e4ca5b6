/*
 * Base for GPU filters. getRenderFilter asks the subclass for a RenderFilterInf, then applies
 * progress intensity, extra texture mappings and a border. doFilter renders that filter offscreen
 * through a PixelBuffer driven by an RCEGLFilterRender and reads the pixels back as a new bitmap.
 * Shader resource names come from the config keys "vertex" and "fragment". Their sources are
 * loaded from raw resources, optionally through a ShaderDecoder, and cached for all instances by
 * name. The public filterBitmap variants print any failure and fall back to the input bitmap.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;

import com.nordetix.filter.opengl.bean.TextureMapping;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.renderer.RCEGLFilterRender;
import com.nordetix.filter.opengl.utils.OpenGLUtils;
import com.nordetix.filter.opengl.utils.PixelBuffer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OpenGLFilter extends Filter {

	private static final long serialVersionUID = 1L;

	/**
	 * Extra vertex/texture coordinate pairs forwarded to every render filter built; the list only
	 * grows.
	 */
	private List<TextureMapping> mMappings = new ArrayList<TextureMapping>();

	private boolean isDownload = false;

	/**
	 * Shader source by resource name, shared by all instances; the first text loaded for a name is
	 * reused even by filters holding another decoder.
	 */
	protected static Map<String, String> mShaderSourceCache = new HashMap<String, String>();
	private String vertextShaderPath;
	private String fragmentShaderPath;

	private FilterOptions mOpts;
	private float[] mBoarder;
	private String mFragmentShaderSourcePath;

	public OpenGLFilter(int filterIndex, boolean isDownload, FilterOptions options) {
		super(filterIndex, options);
		this.isDownload = isDownload;
		this.mOpts = options;
	}
	
	public OpenGLFilter(int filterIndex, boolean isDownload) {
		this(filterIndex, isDownload, null);
		
	}
	
	public void setBoarder(float[] boarder) {
		this.mBoarder = boarder;
	}
	
	public RenderFilterInf getRenderFilter(Context context) throws IOException,
	IllegalAccessException, InstantiationException, NoSuchMethodException,
	InvocationTargetException {
		RenderFilterInf f = getOpenGLFilter(context);
		// getRealProgress here returns the real value divided by 100, so a real progress of 75
		// reaches the filter as 0.75.
		if (isFilterProgressAble()) {
			f.setSpecIntensity(getRealProgress());
		}
		if (!mMappings.isEmpty()) {
			f.addVertextAndTextureCoordinate(mMappings);
		}
		if (mBoarder != null) {
			f.setBoarderEnable(true);
			f.setBoarder(mBoarder);
		}
		return f;
	}

	protected abstract RenderFilterInf getOpenGLFilter(Context context) throws IOException,
			IllegalAccessException, InstantiationException, NoSuchMethodException,
			InvocationTargetException;

	protected String getFragmentShaderSource(Context context) throws IOException {
		return getShader(context, this.fragmentShaderPath);
	}

	protected String getVertextShaderSource(Context context) throws IOException {
		return getShader(context, this.vertextShaderPath);
	}
	
	private String getShader(Context context, String resName) throws IOException {
		String shader = mShaderSourceCache.get(resName);
		// Empty results are not cached, so a missing or empty shader is reloaded on every call.
		if (TextUtils.isEmpty(shader)) {
			shader = loadPackagedShader(context, resName);
			if (!TextUtils.isEmpty(shader)) {
				mShaderSourceCache.put(resName, shader);
			}
		}
		return shader;
	}

	private String loadPackagedShader(Context context, String resName) throws IOException {
		int resId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
		String source;
		if (mOpts != null) {
			if (mOpts.getShaderDecoder() != null) {
				// When a decoder is set, it reads the raw stream itself in place of the plain text
				// load.
				source = mOpts.getShaderDecoder().decode(context, context.getResources().openRawResource(resId));
			} else {
				source = loadShaderSourceWithoutDecoder(context, resId);
			}
		} else {
			source = loadShaderSourceWithoutDecoder(context, resId);
		}
		return source;
	}

	private String loadShaderSourceWithoutDecoder(Context context, int resId) throws IOException {
		return OpenGLUtils.loadRawSource(context, resId);
	}

	public boolean isDownload() {
		return isDownload;
	}

	protected Bitmap getFilterBitmap(Context context, String path) {
		Bitmap bitmap = null;
		if (isDownload()) {
			bitmap = BitmapFactory.decodeFile(path);
		} else {
			// For bundled filters the path holds a drawable resource id in decimal, as written by
			// OpenGLFreedomFilter.onConfig; anything non-numeric throws NumberFormatException.
			int resId = Integer.parseInt(path);
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		}
		return bitmap;
	}

	protected Bitmap doFilter(Context context, RenderFilterInf filter, Bitmap bitmap) {
		return doFilter(context, filter, bitmap, 0, 0, new RectF(0, 0, 1, 1));
	}

	protected Bitmap doFilter(Context context, RenderFilterInf filter, Bitmap bitmap, float rotation,
			float angle, RectF region) {
		// Example: a 1000x800 bitmap with region 0,0,0.5,1 yields 500x800, and a rotation of 90 or
		// -90 turns that into 800x500.
		int width = Math.round(bitmap.getWidth() * Math.abs(region.width()));
		int height = Math.round(bitmap.getHeight() * Math.abs(region.height()));
		float dgrs = Math.abs(rotation);
		// 旋转90或270度时交换输出的宽高
		if (dgrs == 90 || dgrs == 270) {
			int tmpWidth = width;
			width = height;
			height = tmpWidth;
		}
		PixelBuffer buffer = new PixelBuffer(width, height);
		RCEGLFilterRender renderer = new RCEGLFilterRender(bitmap, (int) rotation, (int) angle, region);
		renderer.setFilter(filter);
		buffer.setRenderer(renderer);
		// The bitmap is read back before the renderer and buffer are destroyed; both are created
		// anew for each call.
		bitmap = buffer.getBitmap();
		bitmap.setHasAlpha(false);
		renderer.destroy();
		buffer.destroy();
		return bitmap;
	}

	@Override
	protected void onConfig(Context context, JSONObject json) throws JSONException {
		// Both keys are required; a config lacking either makes setConfig throw JSONException.
		this.vertextShaderPath = json.getString("vertex");
		this.fragmentShaderPath = json.getString("fragment");
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends on the filter index alone, across any OpenGLFilter subclass.
		return o != null && o instanceof OpenGLFilter && ((OpenGLFilter) o).getFilterIndex() == getFilterIndex();
	}

	@Override
	public float getRealProgress() {
		return super.getRealProgress() / 100F;
	}

	public void addVertexAndTextureCoordinate(TextureMapping mapping) {
		mMappings.add(mapping);
	}

	public void addVertexAndTextureCoordinate(Collection<TextureMapping> mappings) {
		mMappings.addAll(mappings);
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap bitmap, boolean shouldRecycle) {
		Bitmap result = null;
		try {
			RenderFilterInf filter = getRenderFilter(context);
			result = doFilter(context, filter, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Errors from building or rendering are printed and the input is returned, so a non-null
		// input always gives a non-null result.
		return result != null ? result : bitmap;
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap bitmap, float rotation, RectF region) {
		return filterBitmap(context, bitmap, rotation, 0, region);
	}

	@Override
	public Bitmap filterBitmap(Context context, Bitmap bitmap, float rotation, float angle, RectF region) {
		Bitmap result = null;
		try {
			RenderFilterInf filter = getRenderFilter(context);
			// Normalizes the angle into [0, 360) for inputs from -360 upward: -90 becomes 270 and
			// 450 becomes 90.
			result = doFilter(context, filter, bitmap, rotation,
					(angle + 360) % 360, region);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result != null ? result : bitmap;
	}

}
