/*
 * Shows a bitmap decoded from a file path with a blur radius, stretched over the view's measured
 * size. A new path or radius clears the current bitmap, tells the listener the change started, and
 * hands a DecodeTask to a one-thread executor. Setting a background colour or drawable clears the
 * path. drawBackground lets another canvas reuse the current bitmap or background, and the
 * sample-size helpers pick a downscale capped at 1080 px.
 */
package com.lanvebex.crazyemoji.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class FullImageBackgroundView extends View {
	Bitmap bitmap;
	String imagePath;

	ImageBackgroundChangeListener backgroundChangeListener;
	int viewWidth;
	int viewHeight;
	private Rect drawRect;
	/**
	 * computeSampleSizeFromFile applies maxWidth to both the side limit and the pixel budget.
	 */
	private final int maxWidth = 1080;
	private final int maxHeight = 1080;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * newScheduledThreadPool returns a ThreadPoolExecutor subclass, so the cast holds; its single
	 * thread runs decodes one at a time, in the order they are submitted.
	 */
	ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newScheduledThreadPool(1);
	int scaleWidth = 1;
	int scaleHeight = 1;
	/**
	 * Default radius, and the one setImagePath passes.
	 */
	int blurRadius = 18;


	Runnable refreshTask = new RefreshRunnable(this);

	public FullImageBackgroundView(Context context) {
		super(context);
	}

	public FullImageBackgroundView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public FullImageBackgroundView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	/**
	 * Only a real change restarts decoding, and only when a path is set; otherwise the new radius
	 * waits for the next image.
	 */
	public void setBlur(int blur) {
		if (blurRadius != blur) {
			blurRadius = blur;
			if (hasImagePath()) {
				startDecode();
			}
		}
	}

	private boolean hasImagePath() {
		return !TextUtils.isEmpty(imagePath);
	}

	public void setImagePath(String imagePath) {
		applyImage(imagePath, 18);
	}

	public void loadImage(String imagePath, int blurRadius) {
		applyImage(imagePath, blurRadius);
	}

	/**
	 * Shared by setImagePath and loadImage; the transparent colour goes through the override
	 * below, which also clears imagePath.
	 */
	private void applyImage(String imagePath, int blur) {
		setBackgroundColor(Color.TRANSPARENT);
		if (this.imagePath == null || !this.imagePath.equals(imagePath) || blurRadius != blur) {
			this.imagePath = imagePath;
			blurRadius = blur;
			startDecode();
		}
	}

	public void clearImage() {
		imagePath = null;
	}

	private void startDecode() {
		// Dropping the old bitmap stops onDraw and drawBackground from showing the previous image
		// during the decode; any pending refreshTask post is cancelled as well.
		bitmap = null;
		removeCallbacks(refreshTask);

		if (backgroundChangeListener != null) {
			backgroundChangeListener.onChangeStart();
		}

		try {
			executor.execute(new DecodeTask(this, imagePath));
		}
		catch (IOException e) {
			// Re-encode the image as a smaller JPEG in the cache folder and try that copy; the
			// image file itself is left as it is.
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			try {
				File copy = new File(getContext().getCacheDir(), "background.jpg");
				FileOutputStream out = new FileOutputStream(copy);
				// Quality 40 makes the retry copy smaller; a null result from decodeFile ends up
				// in the catch below.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
				out.close();
				executor.execute(new DecodeTask(this, copy.getPath()));
			}
			catch (Exception ex) {
				ex.printStackTrace();
				if (backgroundChangeListener != null) {
					backgroundChangeListener.onChangeFailed();
				}
				return;
			}

		}
	}

	public void setOnImageBackgroundChangeListener(ImageBackgroundChangeListener listener) {
		this.backgroundChangeListener = listener;
	}

	public void drawBackground(Canvas canvas) {


		// The bitmap is stretched over the whole target canvas, whatever its size.
		if (!TextUtils.isEmpty(imagePath) && bitmap != null) {
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
		} else {
			Drawable drawable = getBackground();
			if (drawable != null) {
				// The drawable's bounds are saved and restored, so drawing it at canvas size
				// leaves its on-screen bounds unchanged.
				Rect savedBounds = new Rect();
				drawable.copyBounds(savedBounds);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
				drawable.setBounds(savedBounds);
				// This call goes through the override below, so it also clears imagePath.
				setBackgroundDrawable(drawable);
			}
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (executor != null) {
			// The executor is shut down and nulled on detach, and made anew on the next attach.
			executor.shutdown();
			executor = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (executor == null) {
			executor = (ThreadPoolExecutor)Executors.newScheduledThreadPool(1);
		}
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}


	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams layoutparams = getLayoutParams();
		// Positive layout-param sizes, in pixels, override the measure specs; MATCH_PARENT and
		// WRAP_CONTENT are negative and fall through to the default measure.
		if (layoutparams != null && layoutparams.width > 0 && layoutparams.height > 0) {
			viewWidth = layoutparams.width;
			viewHeight = layoutparams.height;
			setMeasuredDimension(viewWidth, viewHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
		}
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getBlur() {
		return blurRadius;
	}


	@Override
	public void setBackgroundColor(int color) {
		clearImage();
		super.setBackgroundColor(color);
	}


	@Override
	public void setBackgroundDrawable(Drawable background) {
		clearImage();
		super.setBackgroundDrawable(background);
	}

	/**
	 * Rounds the raw sample up to a power of two when it is at most 8, and otherwise up to a
	 * multiple of 8: a raw 3 becomes 4, and a raw 10 becomes 16.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxPixels)
	{
		int initialSize = computeSampleSize(options, minSideLength, maxPixels);
		if(initialSize <= 8)
		{
			// Round up to the next power of two
			int roundedSize = 1;
			do
			{
				if(roundedSize >= initialSize)
					return roundedSize;
				roundedSize <<= 1;
			} while(true);
		} else
		{
			return (initialSize + 7) / 8 * 8;
		}
	}

	/**
	 * A -1 turns a limit off. The pixel limit gives ceil(sqrt(w*h/maxPixels)) and the side limit
	 * the smaller of the two floor(side/minSideLength); the result is the larger of the two, only
	 * the pixel result when there is no side limit, and 1 when neither limit is set.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxPixels)
	{
		double width = options.outWidth;
		double height = options.outHeight;
		int sampleForPixels;
		int sampleForSide;
		if(maxPixels == -1)
			sampleForPixels = 1;
		else
			sampleForPixels = (int)Math.ceil(Math.sqrt((width * height) / maxPixels));
		if(minSideLength == -1)
			sampleForSide = 128;
		else
			sampleForSide = (int)Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
		if(sampleForSide < sampleForPixels)
			return sampleForPixels;
		if(maxPixels == -1 && minSideLength == -1)
			return 1;
		if(minSideLength == -1)
			return sampleForPixels;
		else
			return sampleForSide;
	}

	/**
	 * With a 4000x3000 file and a 1080x1920 view, the file becomes a 3000x3000 square with side
	 * limit 1080 and budget 1166400; the pixel sample is ceil(sqrt(9000000/1166400)) = 3, the side
	 * sample floor(3000/1080) = 2, so 3, rounded up to 4.
	 */
	final int computeSampleSizeFromFile(String imagePath,
			BitmapFactory.Options options, int width, int height) {
		// Bounds-only decoding fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		// Both sides become the shorter one, so the file is sized as a square of its short side.
		options.outWidth = Math.min(options.outWidth, options.outHeight);
		options.outHeight = options.outWidth;
		int sampleSize = calculateInSampleSize(options,
				Math.min(maxWidth, width),
				Math.min(maxWidth, width) * Math.min(maxHeight, height));
		// Reset so the caller can reuse options for the real decode.
		options.inJustDecodeBounds = false;

		return sampleSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Follows the size measured last.
		if (drawRect == null) {
			drawRect = new Rect();
		}
		drawRect.set(0, 0, viewWidth, viewHeight);

		// A recycled bitmap cannot be drawn, so it is skipped like a missing one.
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, null, drawRect, null);
		}
	}
}
