/*
 * Watermark wrapper that holds one watermark view as its child, measures children exactly at the
 * sizes in their layout parameters and starts with its bound switched off. Positioning of the
 * child is left to the superclass's layout.
 */
package com.lanvebex.crazyemoji.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class DefaultWatermarkWrapper extends ViewGroupWatermarkWrapper {

  public DefaultWatermarkWrapper(Context context) {
    super(context);
    
    this.initBounds();
  }

  private void initBounds() {
    
    this.setHasBound(false);
  }

  @Override
  protected void measureView(View view) {
    
    // measure exactly to the size in the layout parameters
    ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
    
    // The width and height must already be pixel sizes, because MATCH_PARENT (-1) and WRAP_CONTENT
    // (-2) are not resolved here.
    int width = viewLayoutParams.width;
    int height = viewLayoutParams.height;

    view.measure(
        View.MeasureSpec.makeMeasureSpec(width,
            View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY));

  }

  @Override
  public void setWatermark(View watermark) {
    
    // The view is stored as the watermark and then attached as a child. ViewGroup.addView throws
    // IllegalStateException if the view already has a parent.
    this.setWatermarkView(watermark);
    
    this.addView(watermark);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {

    super.onLayout(changed, l, t, r, b);
  }
}
