/*
 * Builds a sticker from one content view and two handle views inflated from watermark_wrapper2,
 * and sizes and places them itself rather than using a standard layout. onMeasure asks every child
 * for its natural size, onLayout insets the content by half the largest handle side and pins the
 * handles to opposite corners, and dispatchDraw outlines the content. The decor flag hides the
 * handles and the outline together; the editable flag and the ids are only stored for callers, and
 * the flag and watermark id survive a state save.
 */
package com.lanvebex.crazyemoji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.common.WatermarkWrapper;
import com.lanvebex.crazyemoji.common.WatermarkWrapperGenerator;

/**
 * A sticker container: the content view, with a delete handle on its top-left corner and a rotate
 * handle on its bottom-right corner. The handles are direct children carrying the ids
 * WatermarkWrapperGenerator hands out; the rotate handle also has the edit view id, so it is the
 * edit view too. The wrapper is as big as its content plus one handle, so the handles' centers
 * sit on the content's corners.
 */
public class ViewGroupWatermarkWrapper extends android.view.ViewGroup implements WatermarkWrapper {

  /**
   * The content view. setWatermark must run before the first measure, because onMeasure and
   * onLayout read this view's size.
   */
  private View watermarkView;
  private View deleteView;
  private View rotateView;

  /** The content's rect in this view's coordinates, set on layout. */
  private final Rect lineBound = new Rect();

  private final Paint boundPaint = new Paint();

  private boolean editable;
  private boolean decorVisible = true;
  /** Whether the line bound is drawn around the content while the decor is shown. */
  private boolean hasBound = true;
  private WatermarkWrapperGenerator.Category categoryId;
  private int watermarkId;

  public ViewGroupWatermarkWrapper(Context context) {
    super(context);

    // With attachToRoot true, the inflated views are added to this wrapper.
    LayoutInflater.from(context).inflate(R.layout.watermark_wrapper2, this, true);
    deleteView = findViewById(WatermarkWrapperGenerator.getDeleteViewId());
    rotateView = findViewById(WatermarkWrapperGenerator.getRotateViewId());

    boundPaint.setStyle(Paint.Style.STROKE);
    boundPaint.setStrokeWidth(2.0f);
    boundPaint.setColor(Color.WHITE);
  }

  public void setContentView(View view) {
    setWatermark(view);
  }

  /** Records the content and adds it under the handles. */
  public void setWatermark(View watermark) {
    setWatermarkView(watermark);
    // Index 0 puts the content first in drawing order, so the handles, added at inflation, draw
    // over it.
    addView(watermark, 0);
  }

  public void setWatermarkView(View view) {
    this.watermarkView = view;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  @Override
  public boolean isEditable() {
    return editable;
  }

  @Override
  public void setDecorViewVisible(boolean visible) {
    this.decorVisible = visible;
    // The handles are hidden but still measured and laid out, so the wrapper's size does not
    // change.
    int visibility = visible ? View.VISIBLE : View.INVISIBLE;
    deleteView.setVisibility(visibility);
    rotateView.setVisibility(visibility);
    // Needed for the outline, which this view draws itself rather than a child.
    invalidate();
  }

  public void setHasBound(boolean hasBound) {
    this.hasBound = hasBound;
  }

  public void setCategoryId(WatermarkWrapperGenerator.Category categoryId) {
    this.categoryId = categoryId;
  }

  @Override
  public WatermarkWrapperGenerator.Category getCategoryId() {
    return categoryId;
  }

  public void setWatermarkId(int watermarkId) {
    this.watermarkId = watermarkId;
  }

  @Override
  public int getWatermarkId() {
    return watermarkId;
  }

  @Override
  public View getDeleteView() {
    return deleteView;
  }

  @Override
  public View getRotateView() {
    return rotateView;
  }

  @Override
  public View getEditView() {
    return findViewById(WatermarkWrapperGenerator.getEditViewId());
  }

  @Override
  public Rect getLineBound() {
    // Returns the rect itself, not a copy, so a caller sees it change after each layout.
    return lineBound;
  }

  @Override
  public View getWrapperView() {
    return this;
  }

  /** Measures the content from its layout params, with no limit from this view. */
  protected void measureView(View view) {
    int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    measureChild(view, unspecified, unspecified);
  }

  /** The size follows the content and handles; the parent's specs are not used. */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    measureView(watermarkView);
    measureChild(deleteView, unspecified, unspecified);
    measureChild(rotateView, unspecified, unspecified);

    // Adding one full handle side leaves room for half a handle on each side: for example, a
    // 200x100 content with 40 px handles gives a 240x140 wrapper.
    int decor = getDecorSize();
    setMeasuredDimension(watermarkView.getMeasuredWidth() + decor,
        watermarkView.getMeasuredHeight() + decor);
  }

  private int getDecorSize() {
    return Math.max(Math.max(deleteView.getMeasuredWidth(), deleteView.getMeasuredHeight()),
        Math.max(rotateView.getMeasuredWidth(), rotateView.getMeasuredHeight()));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Integer halving: an odd size such as 41 gives an offset of 20, which leaves the extra pixel
    // at the right and bottom.
    int offset = getDecorSize() / 2;
    lineBound.set(offset, offset, offset + watermarkView.getMeasuredWidth(),
        offset + watermarkView.getMeasuredHeight());
    watermarkView.layout(lineBound.left, lineBound.top, lineBound.right, lineBound.bottom);

    deleteView.layout(0, 0, deleteView.getMeasuredWidth(), deleteView.getMeasuredHeight());

    // The rotate handle is placed from the actual l, t, r, b rather than from measured sizes, so
    // it stays in the corner even if the parent gives this view a different size.
    int w = r - l;
    int h = b - t;
    rotateView.layout(w - rotateView.getMeasuredWidth(), h - rotateView.getMeasuredHeight(), w, h);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Children draw first, so the outline lands on top of the content and the handles.
    super.dispatchDraw(canvas);

    if (hasBound && decorVisible) {
      canvas.drawRect(lineBound, boundPaint);
    }
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    // Only editable and watermarkId are saved; categoryId, hasBound and the decor flag are not. As
    // with any view, the framework saves this only when the view has an id.
    MySavedState state = new MySavedState(super.onSaveInstanceState());
    state.editable = editable;
    state.watermarkId = watermarkId;
    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // The cast expects the state made by onSaveInstanceState above; any other Parcelable throws
    // ClassCastException.
    MySavedState myState = (MySavedState) state;
    super.onRestoreInstanceState(myState.getSuperState());
    editable = myState.editable;
    watermarkId = myState.watermarkId;
  }

  /**
   * The wrapper's own state: its editable flag and watermark id.
   */
  public static class MySavedState extends BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();

    boolean editable;
    int watermarkId;

    MySavedState(Parcelable superState) {
      super(superState);
    }

    public MySavedState(Parcel in) {
      super(in);
      // Reads in the same order that writeToParcel writes: the superclass's data, then the flag as
      // an int, then the id.
      editable = in.readInt() != 0;
      watermarkId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(editable ? 1 : 0);
      out.writeInt(watermarkId);
    }
  }
}
