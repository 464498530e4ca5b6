/*
 * RelativeLayout whose height follows its width. It takes the width the parent offers and sets the
 * height to that width times the ratio attribute, where the default of 1 gives a square. It then
 * lays out its children within that exact size.
 */
package com.lanvebex.crazyemoji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanvebex.crazyemoji.R;

public class WidthRatioRelativeLayout extends RelativeLayout {

  private float ratio = 1f;

  public WidthRatioRelativeLayout(Context context) {
    super(context);
  }

  public WidthRatioRelativeLayout(Context context,
      AttributeSet attrs) {
    super(context, attrs);
    
    this.readAttributes(attrs);
  }

  public WidthRatioRelativeLayout(Context context,
      AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    
    this.readAttributes(attrs);
  }

  /**
   * Reads the ratio attribute of this layout.
   * 
   * @param attrs
   *          The attributeSet
   */
  private void readAttributes(AttributeSet attrs) {
    TypedArray a = this.getContext().obtainStyledAttributes(attrs,
        R.styleable.RatioRelativeLayout);
    
    // The ratio attribute of RatioRelativeLayout. The default of 1 gives a square.
    this.ratio = a.getFloat(R.styleable.RatioRelativeLayout_ratio, 1);
    // Recycling returns the TypedArray to its pool, so it must not be read after this.
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // With a minimum of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY, and 0 for
    // UNSPECIFIED.
    setMeasuredDimension(
        getDefaultSize(0, widthMeasureSpec),
        getDefaultSize(0, heightMeasureSpec));
    
    int w = getMeasuredWidth();
    // The parent's height spec is ignored. For example, a width of 300 with a ratio of 0.75 gives
    // a height of 225.
    int h = Math.round(w * ratio);
    
    super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 
        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
  }
}
