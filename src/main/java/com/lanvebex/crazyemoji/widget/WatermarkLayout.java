package com.lanvebex.crazyemoji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanvebex.crazyemoji.bean.AspectSize;

/**
 * Gives every child the same box: the largest that fits the available space at the layout's aspect
 * ratio, centered.
 */
public class WatermarkLayout extends ViewGroup {

  private AspectSize ratio;
  
  public WatermarkLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    init();
  }
  
  /**
   * Init the layout with the default aspect ratio 1:1.
   */
  private void init() {
    
    setWillNotDraw(false);
    
    this.ratio = new AspectSize(this.getContext(), 1, 1);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // super.onMeasure sets this layout's own size from the specs. The children are then measured
    // exactly to the ratio box.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    
    int count = getChildCount();

    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    // Compute desired dimensions for layout content, 
    int[] bounds = this.computeSize(widthSize, heightSize);

    int childWidthMeasureSpec = 0;
    int childHeightMeasureSpec = 0;

    if (count > 0) {
      for (int i = 0; i < count; i++) {

        View child = getChildAt(i);
        
        // measure children with desired ratio
        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(bounds[0], MeasureSpec.EXACTLY);
        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(bounds[1], MeasureSpec.EXACTLY);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    
    int[] bounds = this.computeSize(this.getMeasuredWidth(), this.getMeasuredHeight());

    layoutChildren(bounds);
  }
  
  /**
   * Positions every child centered with the given size.
   */
  protected void layoutChildren(int[] bounds) {
    
    final int width = getMeasuredWidth();
    final int height = getMeasuredHeight();

    // Calculate the center offset
    int ofsLeft = (width - bounds[0]) / 2;
    int ofsTop = (height - bounds[1]) / 2;
    
    final int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      child.layout(ofsLeft, ofsTop, ofsLeft + bounds[0], ofsTop + bounds[1]);
    }
  }

  public void setLayoutRatio(AspectSize ratio) {
    
    // Passing the same instance again does nothing, even if it was changed in place.
    if (ratio == null || ratio == this.ratio) {
      return;
    }
    
    this.ratio = ratio;
    
    this.remeasureChildren();
  }
  
  public AspectSize getLayoutRatio() {
   
    return this.ratio;
  }
  
  /**
   * Refresh he children in this {@link ViewGroup}.
   */
  private void remeasureChildren() {
    
    // Uses the current size, which is 0 before the first layout.
    int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
    int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
    
    int childCount = this.getChildCount();
        
    for (int i = 0; i < childCount; i++) {
      View viewToCheck = getChildAt(i);
      // Refreshable children are refreshed before the new measure pass.
      if (viewToCheck instanceof Refreshable) {
        ((Refreshable) viewToCheck).refresh();
      }
    }
    
    measure(widthSpec, heightSpec);
    this.requestLayout();
  }

  /**
   * Compute the children size for measure or layout.
   * 
   * @param widthSize the available width
   * @param heightSize the available height
   * @return the width and the height
   */
  protected int[] computeSize(int widthSize, int heightSize) {
    
    // Example: ratio 1 in 1080×1920 gives a measured ratio of 0.5625, so the box is 1080×1080. A
    // height of 0 gives an infinite or NaN ratio, which falls to the else branch.
    float targetRatio = this.ratio.getScale();
    float measuredRatio = (float) widthSize / heightSize;
    
    int width;
    int height;
    
    // take the bigger side at first, 
    // then compute the other one by the aspect ratio. 
    if (targetRatio > measuredRatio) {
      
      width = widthSize;
      height = Math.round(width / targetRatio);
      
    } else {
      
      height = heightSize;
      width = Math.round(height * targetRatio);
    }
    
    return new int[] {width, height};
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
  
    super.onDraw(canvas);
  }

}
