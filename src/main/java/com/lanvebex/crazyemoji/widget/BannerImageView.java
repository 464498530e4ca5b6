/*
 * Image view that reports a fixed size, 60 by 40 dp, or 80 by 60 dp when CommonUtil.isTablet is
 * true, whatever the parent's measure specs.
 */
package com.lanvebex.crazyemoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanvebex.crazyemoji.util.CommonUtil;
import com.lanvebex.crazyemoji.util.DisplayUtils;

public class BannerImageView extends ImageView {
	private Context context;

	public BannerImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The base measure still runs, but setMeasuredDimension below replaces its result.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = DisplayUtils.dpToPx(context, 40);
		int width = DisplayUtils.dpToPx(context, 60);

		if(CommonUtil.isTablet(context)){
			height = DisplayUtils.dpToPx(context, 60);
			width = DisplayUtils.dpToPx(context, 80);
		}

		setMeasuredDimension(width, height);
	}
}
