/*
 * Covers the file-side steps around editing a photo: finding where an incoming Uri's image lives,
 * reading its EXIF angle, decoding it at a reduced size turned upright, and telling the media
 * scanner about a saved file. In decodeSampledBitmapFromFile sizes and angles meet: an angle such
 * as getImageAngle returns decides both which requested side is compared with which decoded side
 * and the final turn.
 */
package com.nordetix.moreapp.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.nordetix.filter.opengl.widget.FilterImageView;

import java.io.File;
import java.io.IOException;

/**
 * Image file helpers: EXIF angle, sampled and rotated decoding, Uri to path, and album entries.
 */
public class RCImageUtils {

	/**
	 * The EXIF orientation as 90, 180 or 270; a missing tag, flips and an unreadable file give 0.
	 */
	public static int getImageAngle(String imagePath) {
		// Delegates to FilterImageView, so both classes read the angle the same way.
		return FilterImageView.getImageAngle(imagePath);
	}

	/**
	 * Decodes path with the largest power-of-two inSampleSize that keeps both sides at least the
	 * requested size, then rotates the result by degree. reqWidth and reqHeight are the sides after
	 * rotation, so they are swapped for 90 and 270. Returns null when the file does not decode.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight, int degree) {
		// 90, 270 and -90 leave a remainder; 0 and 180 do not.
		if (degree % 180 != 0) {
			int swap = reqWidth;
			reqWidth = reqHeight;
			reqHeight = swap;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this returns null and only fills outWidth and outHeight.
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Example: a 4000 x 3000 file asked for 1000 x 750 tries 2 (2000 x 1500, fits) and 4 (1000
		// x 750, fits), then stops at 8 (500 < 1000), so it decodes at 4; asked for 750 x 1000 at
		// degree 90, the swap makes the same comparison.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A multiple of 360 needs no turn, so the decoded bitmap is returned as is.
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// filter true smooths the rotated pixels.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap can hand back its own source, and recycling that would spoil the bitmap
		// being returned.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * file: gives its path, content: the MediaStore data column, http(s): the Uri itself, which
	 * BitmapDecoder.openInputStream downloads; anything else null.
	 */
	public static String getRealPath(Context context, Uri uri) {
		// No Uri (a share without EXTRA_STREAM) has no path.
		String scheme = uri == null ? null : uri.getScheme();
		if ("file".equals(scheme)) {
			return uri.getPath();
		}
		if ("http".equals(scheme) || "https".equals(scheme)) {
			return uri.toString();
		}
		// Stays null for an unknown scheme, for no cursor and for a cursor with no row.
		String path = null;
		if ("content".equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Column 0 is DATA, the only one asked for; its value can itself be null.
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Asks the media scanner to add the saved image file to the MediaStore, so the gallery lists it.
	 */
	public static void notifyAlbumInsertToContentProvider(Context context, File file) {
		// Always reported as JPEG, whatever the file's extension; with a null callback the scan's
		// end is not reported back.
		MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() },
				new String[] { "image/jpeg" }, null);
	}
}
