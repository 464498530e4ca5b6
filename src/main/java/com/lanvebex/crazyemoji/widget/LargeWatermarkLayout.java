/*
 * Enlarges the size computed by WatermarkLayout so its width equals the layout ratio's output
 * width, keeps that factor in childScale, and shrinks each child by its inverse. captureBitmap
 * renders at the enlarged size: the background view first, then the visible children, then an
 * optional watermark.
 */
package com.lanvebex.crazyemoji.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanvebex.crazyemoji.util.WatermarkDrawer;

public class LargeWatermarkLayout extends WatermarkLayout {
	/**
	 * Zero until computeSize first sets it.
	 */
	private float childScale;

	public float getChildScale() {
		return childScale;
	}

	public void setChildScale(float scale) {
		this.childScale = scale;
	}

	public LargeWatermarkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		return super.dispatchTouchEvent(event);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Children are shrunk back by the inverse of the layout's scale
		float s = (1 / childScale);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			view.setScaleX(s);
			view.setScaleY(s);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Applied on every layout pass too, so each child present at layout gets the inverse scale
		// even without a size change.
		float s = (1 / childScale);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			view.setScaleX(s);
			view.setScaleY(s);
		}
	}

	@Override
	protected int[] computeSize(int parentWidth, int parentHeight) {
		int[] size = super.computeSize(parentWidth, parentHeight);

		// Scale the computed size up to the layout ratio's output width
		childScale = (float) getLayoutRatio().getOutputWidth() / size[0];

		// A base size of 540x960 with output width 1080 gives childScale 2.0 and a result of
		// 1080x1920.
		return new int[] {
				Math.round(size[0] * childScale),
				Math.round(size[1] * childScale)
		};
	}

	public Bitmap captureBitmap(boolean withWatermark,
								FullImageBackgroundView bgView, boolean transparency) {

		// This call also resets childScale from the current width.
		int[] size = computeSize(getWidth(), getHeight());
		int sWidth = size[0];
		int sHeight = size[1];

		Bitmap bitmap;
		// ARGB_8888 keeps alpha at 4 bytes a pixel; RGB_565 has no alpha and uses 2 bytes.
		if (transparency) {
			bitmap = Bitmap.createBitmap(sWidth, sHeight,
					Bitmap.Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.RGB_565);
		}
		Canvas c = new Canvas(bitmap);
		bgView.drawBackground(c);

		int count = getChildCount();
		// Children draw in index order, so later ones cover earlier ones; invisible and gone
		// children are left out.
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v.getVisibility() == View.VISIBLE) {
				v.draw(c);
				Log.e("custom_save", v.getScaleX() + "...." + v.getScaleY());
			}
		}
		if (withWatermark) {
			WatermarkDrawer.drawWatermark(getContext(), c);
		}
		return bitmap;
	}

	public Bitmap getViewBitmap() {
		// Lays the view out at its measured size at the origin and returns its drawing cache, a
		// bitmap the view keeps and may rebuild.
		setDrawingCacheEnabled(true);
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		buildDrawingCache();
		return getDrawingCache();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
