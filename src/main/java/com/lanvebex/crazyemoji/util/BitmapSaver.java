/*
 * Writes a bitmap to a file as a JPEG at the highest quality setting, creating missing parent
 * directories first, and reports the outcome as a boolean.
 */
package com.lanvebex.crazyemoji.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {
	private static Paint strokePaint;
	static {
		strokePaint = new Paint();
		strokePaint.setColor(Color.parseColor("#c9c9c9"));
		strokePaint.setStrokeWidth(4.0f);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public static boolean saveBitmapAsJpeg(Bitmap bitmap, File saveFile) {
		boolean success = false;
		if (!saveFile.getParentFile().exists()) {
			saveFile.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(saveFile.getAbsolutePath());
			// success holds compress's result; if close then throws, true is still returned, and
			// if opening the stream fails it stays false.
			success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			// reported as failure through the return value
		}
		
		return success;
	}
}
