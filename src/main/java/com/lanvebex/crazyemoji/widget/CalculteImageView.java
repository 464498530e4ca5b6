/*
 * Image view sized from the screen rather than from its parent: its width is the display width
 * less 30 dp, and its height keeps a 16:9 ratio to that width.
 */
package com.lanvebex.crazyemoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.lanvebex.crazyemoji.util.DisplayUtils;

public class CalculteImageView extends ImageView {

	private Context context;

	public CalculteImageView(Context context) {
		super(context);
		this.context = context;
	}

	public CalculteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CalculteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// 0.5625 is 9/16; if the screen is 1080 px and 30 dp is 90 px, the width is 990 and the
		// height is (int)556.875 = 556.
		int width = metrics.widthPixels - DisplayUtils.dpToPx(context, 30);
		int height = (int)(0.5625f * width);
		setMeasuredDimension(width,height);
	}
}
