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
	 * i and j are the view width and height; k and l are the image width and height, which must be
	 * nonzero.
	 */
	public ImageFitHelper(OperationActivity operationActivity, int i, int j,
			int k, int l) {
		dragMode = 1;
		zoomMode = 2;
		pointerDownMode = 5;
		pointerUpMode = 6;
		isDirty = false;
		isScaled = false;
		scale = 1.0F;
		baseScale = 0.0F;
		activity = operationActivity;
		viewHeight = j;
		viewWidth = i;
		imageWidth = k;
		imageHeight = l;
		computeScale();
	}

	/**
	 * Fit inside the view: use the smaller ratio. View 1080x1920, image 2000x1000 gives 0.54
	 * against 1.92, so scale 0.54.
	 */
	private void computeScale() {
		float f = (float) viewWidth / (float) imageWidth;
		float f1 = (float) viewHeight / (float) imageHeight;
		if (f < f1)
			scale = f;
		else
			scale = f1;
	}

	public Matrix createMatrix() {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Centres the scaled image: 1080x540 in 1080x1920 translates by (0, 690).
		matrix.postTranslate(((float) viewWidth - scale * (float) imageWidth) / 2.0F,
				((float) viewHeight - scale * (float) imageHeight) / 2.0F);
		return matrix;
	}
}
