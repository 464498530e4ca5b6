/*
 * Stand-in for the maker's native filter library (com.nordetix.photo.process.a, a JNI class
 * whose .so is not part of this project). Written from JNIFilter's calls only: a Java colour
 * operation per filter index, an asset overlay pass and the release of per-index state.
 */
package com.nordetix.photo.process;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;

public class a {

	private static a instance;

	/**
	 * Overlay images per filter index, loaded by the asset pass and freed by a(int).
	 */
	private final SparseArray<Bitmap[]> overlays = new SparseArray<Bitmap[]>();

	public static synchronized a a() {
		if (instance == null) {
			instance = new a();
		}
		return instance;
	}

	/**
	 * The pixel pass: writes the filter's colour operation on each of the w x h pixels of src
	 * into dst, keeping alpha. Unknown indices copy the pixels.
	 */
	public void a(Bitmap src, Bitmap dst, int w, int h, int idx) {
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
			int nr = r, ng = g, nb = b;
			switch (idx) {
			case 1002: // grayscale
				nr = ng = nb = (299 * r + 587 * g + 114 * b) / 1000;
				break;
			case 1007: // sepia
				nr = (393 * r + 769 * g + 189 * b) / 1000;
				ng = (349 * r + 686 * g + 168 * b) / 1000;
				nb = (272 * r + 534 * g + 131 * b) / 1000;
				break;
			case 1008: // invert
				nr = 255 - r;
				ng = 255 - g;
				nb = 255 - b;
				break;
			case 2003: // warm
				nr = r + 30;
				nb = b - 30;
				break;
			case 2005: // cool
				nr = r - 30;
				nb = b + 30;
				break;
			case 2009: // high contrast
				nr = (r - 128) * 3 / 2 + 128;
				ng = (g - 128) * 3 / 2 + 128;
				nb = (b - 128) * 3 / 2 + 128;
				break;
			default: // copy
			}
			pixels[i] = (p & 0xff000000) | clamp(nr) << 16 | clamp(ng) << 8 | clamp(nb);
		}
		dst.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}

	/**
	 * The asset pass: multiplies every image in the assets folder "jni_filter_<idx>" over dst,
	 * stretched to its size. An index without that folder leaves dst as the pixel pass made it.
	 */
	public void a(Bitmap src, Bitmap dst, int idx, AssetManager assets) {
		Bitmap[] images = overlays.get(idx);
		if (images == null) {
			images = loadOverlays(assets, "jni_filter_" + idx);
			overlays.put(idx, images);
		}
		Canvas canvas = new Canvas(dst);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		Rect bounds = new Rect(0, 0, dst.getWidth(), dst.getHeight());
		for (Bitmap image : images) {
			canvas.drawBitmap(image, null, bounds, paint);
		}
	}

	private static Bitmap[] loadOverlays(AssetManager assets, String folder) {
		try {
			String[] names = assets.list(folder);
			Bitmap[] images = new Bitmap[names.length];
			for (int i = 0; i < names.length; i++) {
				InputStream in = assets.open(folder + "/" + names[i]);
				images[i] = BitmapFactory.decodeStream(in);
				in.close();
			}
			return images;
		} catch (IOException e) {
			return new Bitmap[0];
		}
	}

	/**
	 * Frees what the asset pass loaded for idx.
	 */
	public void a(int idx) {
		Bitmap[] images = overlays.get(idx);
		if (images != null) {
			for (Bitmap image : images) {
				image.recycle();
			}
			overlays.remove(idx);
		}
	}
}
