/*
 * Builds a matrix that fits an image inside a view, keeping its aspect ratio and centring it. The
 * constructor stores both sizes and derives the scale once, so createMatrix reflects only the
 * sizes given at construction.
 */
package com.lanvebex.crazyemoji.activity;

import android.graphics.Matrix;

class ImageFitHelper {
	final OperationActivity activity;
	private float baseScale;
	private final int dragMode;
	private boolean isDirty;
	private boolean isScaled;
	private float scale;
	private final int pointerDownMode;
	private final int pointerUpMode;
	private final int zoomMode;
	private int viewHeight;
	private int viewWidth;
	private int imageWidth = 0;
	private int imageHeight = 0;

	/**
	 * viewWidth and viewHeight are the view's size; imageWidth and imageHeight are the image's,
	 * which must be nonzero.
	 */
	public ImageFitHelper(OperationActivity operationActivity, int viewWidth, int viewHeight,
			int imageWidth, int imageHeight) {
		dragMode = 1;
		zoomMode = 2;
		pointerDownMode = 5;
		pointerUpMode = 6;
		isDirty = false;
		isScaled = false;
		scale = 1.0F;
		baseScale = 0.0F;
		activity = operationActivity;
		this.viewHeight = viewHeight;
		this.viewWidth = viewWidth;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		computeScale();
	}

	/**
	 * Takes the smaller of the two ratios so the whole image fits. For example, a 1000×500 image
	 * in a 500×500 view gives ratios 0.5 and 1.0, so the scale is 0.5.
	 */
	private void computeScale() {
		float widthRatio = (float) viewWidth / (float) imageWidth;
		float heightRatio = (float) viewHeight / (float) imageHeight;
		if (widthRatio < heightRatio)
			scale = widthRatio;
		else
			scale = heightRatio;
	}

	public Matrix createMatrix() {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Splits the leftover space evenly on both sides. In the example above, the image becomes
		// 500×250 and shifts 0 px across and 125 px down.
		matrix.postTranslate(((float) viewWidth - scale * (float) imageWidth) / 2.0F,
				((float) viewHeight - scale * (float) imageHeight) / 2.0F);
		return matrix;
	}
}
