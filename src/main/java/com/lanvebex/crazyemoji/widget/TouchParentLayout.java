/*
 * Container that holds watermark wrappers and turns touches on the selected one into move, scale
 * and rotate changes. Wrappers get this layout as their touch and click listener. onTouch and
 * onClick pick the touched wrapper and a touch mode. selectView, setCurrentSelect and
 * clearSelection switch decor views so that one wrapper at a time shows them. After normal child
 * dispatch, dispatchTouchEvent transforms events for the wrapper that is both selected and touched
 * by a translation-free copy of this view's matrix, then feeds them to the scale, rotation and
 * gesture detectors. Each detector's listener is given this layout, and touch state is cleared on
 * ACTION_UP and ACTION_CANCEL.
 */
package com.lanvebex.crazyemoji.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanvebex.crazyemoji.common.EditableWatermarkWrapper;
import com.lanvebex.crazyemoji.common.WatermarkWrapper;
import com.lanvebex.crazyemoji.common.WatermarkWrapperGenerator;
import com.lanvebex.crazyemoji.gesture.RotationGestureDetector;

import java.util.ArrayList;
import java.util.List;

public class TouchParentLayout extends RelativeLayout implements 
    View.OnClickListener, View.OnTouchListener {

  // constants
  
  private static final List<Integer> rotationAngles;
  
  /** Listen to target tap event. */
  TargetTapListener targetTapListener;
  
  static {
    // These are the right angles that snapAngle checks in order. A rotation whose absolute value
    // is within 3 degrees of one of them is snapped to it.
    rotationAngles = new ArrayList<Integer>();
    rotationAngles.add(0);
    rotationAngles.add(90);
    rotationAngles.add(180);
    rotationAngles.add(270);
  }

  // fields
  
  /** The wrapper being touched, or null. */
  private WatermarkWrapper touchedTarget;
  
  /**
   * The detectors are created in initGestureDetectors and only get events in dispatchTouchEvent,
   * while the selected wrapper is also the touched one.
   */
  private ScaleGestureDetector scaleDetector;

  private GestureDetector gestureDetector;

  private RotationGestureDetector rotationDetector;

  /**
   * This listener is built during field initialization, which runs before the constructor body
   * calls initGestureDetectors, so gestureDetector receives a non-null listener.
   */
  private GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);
  
  /** Conversion matrices to support the scale canvas. */
  Matrix scaleMatrix = null;
  /**
   * inverseMatrix is the inverse of scaleMatrix, or the same object when scaleMatrix is the
   * identity. Both are built the first time dispatchTouchEvent needs them and are kept after that.
   */
  Matrix inverseMatrix = null;

  /** the border divide line */
  Paint borderPaint = new Paint();
  

  // scale/move/rotate

  private boolean dragFlag = false;
  
  /**
   * Touch modes are -1 for none, 1 for the wrapper body, 2 for the edit view, 3 for the delete
   * view and 4 for the rotate view. onTouch and selectView set them, and resetTouchState clears
   * them.
   */
  int touchMode = -1;

  /**
   * These hold the touch point relative to the target's center, in this layout's scaled
   * coordinates, together with its distance from that center. saveTouchStart sets them and
   * rotateAndScale updates them, so each move is measured against the previous one.
   */
  private float lastTouchX;

  private float lastTouchY;

  private float lastDistance;
  
  /** wrapping the selected view */
  private WatermarkWrapper currentSelect = null;

  /**
   * This is the scale last applied by setTargetScale. It shows when a new scale crosses 1, so the
   * decor views' earlier scales and offsets can be reset first.
   */
  private float targetScale = 1.0f;

  
  // constructor
  
  public TouchParentLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    initPaint();
    initGestureDetectors();
    
    // A ViewGroup skips onDraw by default, and clearing this flag lets onDraw run.
    setWillNotDraw(false);
  }
  
  private void initPaint() {
    this.borderPaint = new Paint();
    this.borderPaint.setStyle(Paint.Style.STROKE);
    this.borderPaint.setStrokeWidth(3.0f);
    this.borderPaint.setColor(Color.RED); 
    // The stroke is a 3 px red dash with intervals of 10 px on and 7 px off, and a phase of 1.
    PathEffect effects = new DashPathEffect(new float[] { 10, 7, 10, 7 }, 1); 
    this.borderPaint.setPathEffect(effects); 
  }

  // accessor
  
  public void setTargetTapListener(TargetTapListener l) {
    this.targetTapListener = l;
  }
  
  /**
   * Returns true if the target is not null.
   */
  final boolean checkRotatable(WatermarkWrapper wrapper) {
    return wrapper != null;
  }

  @SuppressLint("NewApi")
  private void initGestureDetectors() {
    
    Context ctx = getContext();
    
    // The scale and rotation detectors each get a new listener holding this layout.
    // gestureDetector uses the listener field built above.
    this.scaleDetector = new ScaleGestureDetector(ctx, new ScaleListener(this));

    this.rotationDetector = new RotationGestureDetector(ctx, new MoveListener(this));

    /** set the single touch detector. */
    this.gestureDetector = new GestureDetector(ctx, gestureListener);
    
  }

  void resetTouchState() {
    this.touchedTarget = null;
    this.touchMode = -1;
  }
  
  /**
   * Copies this view's matrix without its translation into scaleMatrix.
   */
  private void updateScaleMatrix() {
    Matrix initialMatrix = new Matrix(this.getMatrix());
    float[] initialValues = new float[9];
    initialMatrix.getValues(initialValues);
    // Reset translation
    initialValues[Matrix.MTRANS_X] = 0;
    initialValues[Matrix.MTRANS_Y] = 0;
    Matrix strippedMatrix = new Matrix();
    strippedMatrix.setValues(initialValues);
    scaleMatrix = strippedMatrix;
  }

  private void updateInverseMatrix() {
    if (this.scaleMatrix == null) {
      updateScaleMatrix();    
    }
    
    // An identity matrix is its own inverse, so the same object is reused instead of calling
    // invert.
    if (this.scaleMatrix.isIdentity()) {
      this.inverseMatrix = this.scaleMatrix; 
    } else {
  
      this.inverseMatrix = new Matrix();
      // If scaleMatrix is singular, for example at scale 0, invert returns false and leaves the
      // new Matrix as the identity.
      this.scaleMatrix.invert(this.inverseMatrix);
    }
  }

  @SuppressLint("NewApi")
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {

    // Children and this layout see the event first. On ACTION_DOWN, handled is false only when
    // none of them consumed it, and that case is treated as a tap on empty space.
    boolean handled = super.dispatchTouchEvent(event);
    
    // if the screen touched but it's not touched one of the WatermarkWrapperView
    // the child of this layout, just clear the current selection.
    final int action = event.getAction() & MotionEvent.ACTION_MASK;
    if (action == MotionEvent.ACTION_DOWN && !handled) {
      this.clearSelection();
    }
    
    // Events reach the detectors only while the touched wrapper is also the selected one, so a
    // touch on an unselected wrapper never moves or scales it.
    if (currentSelect != null && currentSelect == touchedTarget) {
    
      // Compute the matrices if they are missing.
      if (scaleMatrix == null || inverseMatrix == null) {
        updateScaleMatrix();
        updateInverseMatrix();
      }   
      
      if (scaleMatrix != null) {
        // MotionEvent.transform changes this event in place. The detectors therefore see
        // coordinates mapped by this view's own scale and rotation, while the children already
        // received the untransformed event above.
        event.transform(scaleMatrix);
        
        this.scaleDetector.onTouchEvent(event);
        this.rotationDetector.onTouchEvent(event);
        this.gestureDetector.onTouchEvent(event);
      }
          
      // Consuming the event here keeps the rest of the gesture's events coming to this layout.
      handled = true;
    }
    
    // Touch state is cleared only after the detectors have seen ACTION_UP or ACTION_CANCEL, so
    // they can still read touchedTarget and touchMode on that last event.
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      break;
    case MotionEvent.ACTION_UP:
      resetTouchState();
      break;
    case MotionEvent.ACTION_CANCEL:
      resetTouchState();
      break;
    }
    
    if (handled) {
      // Force a redraw
      invalidate();
    }
    return handled;
  }
  
  @Override
  public void addView(View child) {
    super.addView(child);
  }

  @Override
  public void addView(View child, ViewGroup.LayoutParams params) {
    super.addView(child, params);   
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    
    super.onLayout(changed, left, top, right, bottom);
  }

  @SuppressLint("NewApi")
  @Override
  public void setRotation(float rotation) {
    super.setRotation(rotation);
  }

  @SuppressLint("NewApi")
  @Override
  protected void onDraw(Canvas canvas) {

    super.onDraw(canvas);
  }

    /**
     * Returns the target being touched, or null if there is none.
     */
    final WatermarkWrapper getTouchedTarget() {
      return touchedTarget;
    }

    /**
     * Sets up internal state for a rotate/scale/move operation.
     */
    final void saveTouchStart(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        
        // Offset of the touch point from the target's center.
        float viewScale = getScaleX();
        // The target's center is in this layout's unscaled coordinates, so it is multiplied by
        // this layout's scaleX to match the transformed event. For example, center x 100 at scale
        // 2 with touch x 260 gives lastTouchX 60.
        lastTouchX = x - getTargetViewGroupCenterX() * viewScale;
        lastTouchY = y - getTargetViewGroupCenterY() * viewScale;
        
        // The distance from the center becomes the baseline that the next rotateAndScale call
        // divides by.
        lastDistance = distance(lastTouchX, lastTouchY);
    }

    /** Rotate the touched target and scale the image for the touch point distance change. */
    final void rotateAndScale(MotionEvent e) {
        
        // The new rotation and scale are the target's current values adjusted by the change since
        // the last saved touch. The current touch is then saved for the next call.
        float prevRotation = getTargetViewGroupAngle();
        float prevScale = getTargetViewGroupScale();
        
        float x = e.getX();
        float y = e.getY();
        
        // Recompute the relative center for this view, now that it may have moved
        float viewScale = getScaleX();
        x -= getTargetViewGroupCenterX() * viewScale;
        y -= getTargetViewGroupCenterY() * viewScale;
        
        // Rotation follows the change of the touch angle, scale the change of distance.
        double prevAngle = Math.atan2(lastTouchY, lastTouchX);
        double currentAngle = Math.atan2(y, x);
        double angleDelta = prevAngle - currentAngle;
        // The angle change is converted from radians to degrees. For example, a touch moving from
        // atan2 0 to pi/2 around the center adds 90 degrees to the target's rotation.
        float rotation = prevRotation - (float) (angleDelta * 180.0 / Math.PI);
        float distance = distance(x, y);
        // Adding 10 to both distances damps the ratio near the center and keeps the divisor above
        // zero. For example, moving from 40 px to 90 px gives 100 / 50, which is 2 times the
        // previous scale.
        float scale = (distance + 10) / (lastDistance + 10) * prevScale;
        
        // snap angle to a right angle within 3 degrees.
        rotation = snapAngle(normalizeAngle(rotation));
        
        this.setTargetRotation(rotation);
        this.setTargetScale(scale);
        
        lastTouchX = x;
        lastTouchY = y;
        lastDistance = distance;
    }
    
    private float distance(float x, float y) {
      return (float) Math.sqrt(x * x + y * y);
    }
    
    @SuppressLint("NewApi")
    private float getTargetViewGroupAngle() {
      // This and the other target helpers need getTouchedTarget to be non-null.
      return getTouchedTarget().getWrapperView().getRotation();
    }

    /**
     * Returns the current scale of the active target.
     */
    @SuppressLint("NewApi")
    private float getTargetViewGroupScale() {
        return getTouchedTarget().getWrapperView().getScaleX();
    }
    
    @SuppressLint("NewApi")
    private float getTargetViewGroupCenterX() {
      
      View view = getTouchedTarget().getWrapperView(); 
      float x = view.getX();
      // getX includes translationX, so the center follows drags. getWidth() / 2 is integer
      // division, so a 101 px view gives an offset of 50.
      return x + view.getWidth() / 2;
    }

    /**
     * Sets the scale of the touched target and counter-scales its decor views.
     */
    final void setTargetScale(float scale) {
        // Above 1 the scale is clamped to [0.3, 15], and to 2 for an EditableWatermarkWrapper.
        // Decor views are counter-scaled by 1/scale using the clamped value: an editable view at
        // scale 4 gets 2, and its decor 0.5. Below 1, fitScale handles it. Exactly 1 resets
        // everything.
        final float minScale = 0.3f;
        final float limit = 2;
        final float maxScale = 15;

        float newScale;
        
        WatermarkWrapper wrapper = getTouchedTarget();        
        View view = wrapper.getWrapperView();
        
        View rotateView = wrapper.getRotateView();
        View deleteView = wrapper.getDeleteView();
        View editView = wrapper.getEditView();

        Log.e("scaled", "scale size is " + scale);

        if (scale > 1.0f) {
          
          // When the scale crosses up from below 1, the translations that fitScale gave the decor
          // views are cleared before they are counter-scaled.
          if (targetScale < 1.0f) {
            this.resetViewScales(view, rotateView, deleteView, editView);
          }
          
          newScale = Math.max(scale, minScale);
          newScale = Math.min(newScale, maxScale);
          
          if (view instanceof EditableWatermarkWrapper) {
            if (newScale > limit) {
              newScale = limit;
            }
          }
          
          float newRotateScale = 1f / newScale;
          
          view.setScaleX (newScale);
          view.setScaleY (newScale);

          if (rotateView != null) {
            rotateView.setScaleX (newRotateScale);
            rotateView.setScaleY (newRotateScale);
          }
          
          if (deleteView != null) {
            deleteView.setScaleX (newRotateScale);
            deleteView.setScaleY (newRotateScale);
          }
          
          if (editView != null) {
            editView.setScaleX (newRotateScale);
            editView.setScaleY (newRotateScale);
          }
            
        } else if (scale < 1.0f) {
          
          // When the scale crosses down from above 1, the counter-scales are reset before fitScale
          // sets its own.
          if (targetScale > 1.0f) {
            this.resetViewScales(view, rotateView, deleteView, editView);            
          }
          
          this.fitScale(scale);
          // fitScale may apply a larger scale than requested, but targetScale keeps the requested
          // value.
          newScale = scale;

        } else {
          
          this.resetViewScales(view, rotateView, deleteView, editView);
          newScale = scale;
        }
        
        // try to keep the scale here
        targetScale = newScale;
    }

    /**
     * Puts the wrapper view back to scale 1, and each present decor view back to scale 1 with no
     * translation, which undoes what either scaling branch set.
     */
    private void resetViewScales(View view, View rotateView, 
        View deleteView, View editView) {
      
      view.setScaleX (1f);
      view.setScaleY (1f);

      if (rotateView != null) {
        rotateView.setScaleX (1f);
        rotateView.setScaleY (1f);
        rotateView.setTranslationX(0);
        rotateView.setTranslationY(0);                
      }
      
      if (deleteView != null) {
        deleteView.setScaleX (1f);
        deleteView.setScaleY (1f);
        deleteView.setTranslationX(0);
        deleteView.setTranslationY(0);
      }
      
      if (editView != null) {
        editView.setScaleX (1f);
        editView.setScaleY (1f);
        editView.setTranslationX(0);
        editView.setTranslationY(0);
      }
    }

    /**
     * Shrinks the wrapper view, but not below the larger of two ratios: (rotate width + the wider
     * of edit and delete) / view width, and (the taller of edit and rotate + delete height) / view
     * height. For example, decor widths of 40 and 40 on a 200 px view give 0.4, so a request of
     * 0.25 becomes 0.4 if the height ratio is lower.
     */
    private void fitScale(float scale) {
      WatermarkWrapper wrapper = getTouchedTarget();        
      View view = wrapper.getWrapperView();
      
      View rotateView = wrapper.getRotateView();
      View deleteView = wrapper.getDeleteView();
      View editView = wrapper.getEditView();

      int rw = rotateView == null ? 0 : rotateView.getWidth();
      int rh = rotateView == null ? 0 : rotateView.getHeight();

      int ew = editView == null ? 0 : editView.getWidth();
      int eh = editView == null ? 0 : editView.getHeight();

      int dw = deleteView == null ? 0 : deleteView.getWidth();
      int dh = deleteView == null ? 0 : deleteView.getHeight();

      int boundRight = rw + Math.max(ew, dw);
      int boundBottom = Math.max(eh, rh) + dh;
      
      float rw_ratio = (float) boundRight / view.getWidth();
      float rh_ratio = (float) boundBottom / view.getHeight();

      float newScale = scale;
      
      if (newScale < Math.max(rw_ratio, rh_ratio)) {
        newScale = Math.max(rw_ratio, rh_ratio);
      }
      
      // The decor views are scaled by the inverse so they keep their on-screen size. At a newScale
      // of 0.5 they get 2.
      float subScale = 1/newScale;

      view.setScaleX (newScale);
      view.setScaleY (newScale);
      
      if (rotateView != null) {
        rotateView.setScaleX (subScale);
        rotateView.setScaleY (subScale);
        // Each decor view is shifted by half its growth, width * (scale - 1) / 2. The rotate view
        // moves up and left, the delete view down and right, and the edit view down and left. For
        // example, a 40 px view at sub-scale 2 moves 20 px.
        rotateView.setTranslationX
          (-(rotateView.getWidth() * (rotateView.getScaleX() - 1)) / 2 );
        rotateView.setTranslationY
          (-(rotateView.getHeight() * (rotateView.getScaleY() - 1)) / 2 );
      }
      
      if (deleteView != null) {
        deleteView.setScaleX (subScale);
        deleteView.setScaleY (subScale);
        deleteView.setTranslationX
          (deleteView.getWidth() * (deleteView.getScaleX() - 1) / 2);
        deleteView.setTranslationY
          (deleteView.getHeight() * (deleteView.getScaleY() - 1) / 2);
      }
      
      if (editView != null) {
        editView.setScaleY (subScale);
        editView.setScaleX (subScale);
        editView.setTranslationX
          (-editView.getWidth() * (editView.getScaleX() - 1) / 2);
        editView.setTranslationY
          (editView.getHeight() * (editView.getScaleY() - 1) / 2);
      }
    }
    
    /**
     * Sets the rotation of the touched target.
     */
    private void setTargetRotation(float rotation) {
        getTouchedTarget().getWrapperView().setRotation(rotation);
    }

    /**
     * Sets the translation of the touched target.
     */
    @SuppressLint("NewApi")
    final void setTargetTranslation(float x, float y) {
      // These values replace the view's current translation rather than adding to it.
      View view = getTouchedTarget().getWrapperView();
      
      view.setTranslationX(x);
      view.setTranslationY(y);
    }
    
    @SuppressLint("NewApi")
    private float getTargetViewGroupCenterY() {
      View view = getTouchedTarget().getWrapperView();
      
      float y = view.getY();
      return y + view.getHeight() / 2;
    }
    
    /**
     * Returns whether the touched target is being dragged.
     *
     * @return True if the touch mode is the drag mode.
     */
    final boolean isDragMode() {
      return this.touchMode == 1;
    }

  
    /**
     * Returns whether the scale/rotate widget is being tracked.
     *
     * @return True if a rotatable view is being actively touched.
     */
    final boolean isRotateMode() {
      // Mode 2 is the one onTouch sets when the edit view is pressed.
      return this.touchMode == 2;
    }

  
    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      
      // Only ACTION_DOWN chooses a target. Every other action returns true, so the view keeps
      // receiving the gesture.
      switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // A selection exists and the touched view is a decor view or an editable wrapper.
        if (currentSelect != null && (!(v instanceof WatermarkWrapper)
            || ((WatermarkWrapper) v).isEditable())) {
          
          WatermarkWrapper viewWrapper = null;
          
          // The edit, delete and rotate views have their parent cast to WatermarkWrapper, so each
          // must be a direct child of one. Each sets its own touch mode and consumes the touch.
          if (v.getId() == WatermarkWrapperGenerator.getEditViewId()) {
                        
            viewWrapper = (WatermarkWrapper) v.getParent();
            this.touchedTarget = viewWrapper;
            this.touchMode = 2;
            break;
          }
        
          if (v.getId() == WatermarkWrapperGenerator.getDeleteViewId()) {
            
            viewWrapper = (WatermarkWrapper) v.getParent();
            this.touchedTarget = viewWrapper;
            this.touchMode = 3;
            break;
          }
        
          if (v.getId() == WatermarkWrapperGenerator.getRotateViewId()) {
            
            viewWrapper = (WatermarkWrapper) v.getParent();
            this.touchedTarget = viewWrapper;
            this.touchMode = 4;
            break;
          }
          
          // a touch outside the content is not consumed.
          viewWrapper = (WatermarkWrapper) v;
          // Event coordinates in onTouch are relative to v, and they are compared with the line
          // bound as they are.
          if (viewWrapper.getLineBound().contains(
              (int)event.getX(), (int)event.getY())) {
            
            this.touchedTarget = viewWrapper;
            this.touchMode = 1;
            
            // The listener is used without a null check, so setTargetTapListener must be called
            // before touches arrive.
            this.targetTapListener.onTargetTap(viewWrapper, true);
            break;
          }
          
          this.touchedTarget = null;
          this.touchMode = -1;
          
          // For a touch outside the bound, the wrapper stops being clickable and long-clickable.
          // Returning false lets its own onTouchEvent run, and that will not consume the touch.
          v.setClickable(false);
          v.setLongClickable(false);
          return false;
        }
        
        // select the view if the layout does not contains the selected one
        if (v.getId() != WatermarkWrapperGenerator.getEditViewId()) {
          
          // This point is reached with no selection, or with a non-editable wrapper under an
          // existing selection. A touch inside the bound selects the wrapper, and selectView then
          // makes this layout the touch listener of the wrapper's view.
          WatermarkWrapper viewWrapper = (WatermarkWrapper) v;
          if (viewWrapper.getLineBound().contains(
              (int)event.getX(), (int)event.getY())) {
            
            v.setOnTouchListener(null);
            this.selectView(v);
            
            this.targetTapListener.onTargetTap(viewWrapper, false);
          } else {
            
            // Touches outside the bound are not consumed.
            return false;
          }
        }
        
        break;
      }

      return true;
    }
  
    @Override
    public void removeView(View view) {
      
      super.removeView(view);
    }

    @Override
    public void onClick(View view) {
      
      if (view == this) {
        
        // the view group has been touched
        this.clearSelection();
        
      } else if (view.getId() == WatermarkWrapperGenerator.getDeleteViewId()) {
        
        // The wrapper is recorded as touched, and the actual removal is left to onDeleteClick.
        WatermarkWrapper viewWrapper = (WatermarkWrapper) view.getParent();
        
        this.touchedTarget = viewWrapper;

        // callback the delete action
        targetTapListener.onDeleteClick(viewWrapper);
        
      } else if (view.getId() == WatermarkWrapperGenerator.getRotateViewId()) {
        
        WatermarkWrapper viewWrapper = (WatermarkWrapper) view.getParent();
        
        this.touchedTarget = viewWrapper;
        this.targetTapListener.onRotateClick(viewWrapper);
        
      } else {
        
        // Any other clicked view must be a WatermarkWrapper. It is selected the same way
        // setCurrentSelect selects, without setting touchedTarget or touchMode.
        WatermarkWrapper prevSelect = currentSelect;
        
        currentSelect = (WatermarkWrapper) view;

        // de-select
        if (prevSelect != null) {
          prevSelect.setDecorViewVisible(false);
          prevSelect.getWrapperView().setOnClickListener(null);
          // The deselected wrapper keeps this layout as its touch listener, so a later touch can
          // select it again.
          prevSelect.getWrapperView().setOnTouchListener(this);
        }
        
        // select
        currentSelect.setDecorViewVisible(true);
        currentSelect.getWrapperView().setOnClickListener(null);
        currentSelect.getWrapperView().setOnTouchListener(this);
      }
    }
  
  /**
   * Unlike setCurrentSelect, this also makes the wrapper the touched target in drag mode. The same
   * gesture that selected it therefore passes the check in dispatchTouchEvent and can move it at
   * once.
   */
  private void selectView(View view) {
   
    WatermarkWrapper prevSelect = currentSelect;
    
    currentSelect = (WatermarkWrapper) view;

    // de-select
    if (prevSelect != null) {
      prevSelect.setDecorViewVisible(false);
      prevSelect.getWrapperView().setOnClickListener(null);
      prevSelect.getWrapperView().setOnTouchListener(this);
    }
    
    // select
    currentSelect.setDecorViewVisible(true);
    currentSelect.getWrapperView().setOnClickListener(null);
    currentSelect.getWrapperView().setOnTouchListener(this);
    
    touchedTarget = currentSelect;
    touchMode = 1;
  }

  public WatermarkWrapper getCurrentSelect() {
    return currentSelect;
  }

  /**
   * Set the current select for the view group
   * @param toSelect the wrapper to select; null is ignored
   */
  public void setCurrentSelect(WatermarkWrapper toSelect) {
    
    // Use clearSelection to deselect.
    if (toSelect != null) {
      WatermarkWrapper prevSelect = currentSelect;
      
      currentSelect = toSelect;
      
      // de-select
      if (prevSelect != null) {
        prevSelect.setDecorViewVisible(false);
        prevSelect.getWrapperView().setOnClickListener(null);
        prevSelect.getWrapperView().setOnTouchListener(this);
      }
      
      // select
      currentSelect.setDecorViewVisible(true);
      currentSelect.getWrapperView().setOnClickListener(null);
      currentSelect.getWrapperView().setOnTouchListener(this);
    }
  }
  
  /**
   * Clear all the selection inside this view group
   * @return The previously selected wrapper, or null.
   */
  public WatermarkWrapper clearSelection() {
    
    // Returns null when nothing was selected, and any returned wrapper already has its decor
    // hidden.
    WatermarkWrapper prevSelect = null;
    
    if (currentSelect != null) {
      
      prevSelect = currentSelect;
      currentSelect = null;
    }
    
    if (prevSelect != null) {
  
      prevSelect.setDecorViewVisible(false);
      prevSelect.getWrapperView().setOnClickListener(null);
      prevSelect.getWrapperView().setOnTouchListener(this);
    }
    
    return prevSelect;
  }

  
  /**
   * The absolute angle is compared, so negative angles snap to the matching negative right angle:
   * -88.5 becomes -90, 181 becomes 180 and 5 stays 5. Both ends of the window are open, so an
   * angle exactly 3 degrees off does not snap.
   */
  final float snapAngle(float candidateAngle) {

      float angle = Math.abs(candidateAngle);
      float snappedAngle = candidateAngle;
      float snapToAngle = 3;

      for (int rightAngle : rotationAngles) {
          if (angle < rightAngle + snapToAngle &&
                  angle > rightAngle - snapToAngle) {
              snappedAngle =  candidateAngle > 0 ? rightAngle : -rightAngle;
              break;
          }
      }
      return snappedAngle;
  }

  /**
   * Brings an angle one turn closer to zero if it is at or beyond a full turn.
   */
  final float normalizeAngle(float angle) {
      // For example, 370 becomes 10 and -360 becomes 0.
      if (angle >= 360.0f) {
          return angle - 360.0f;
      } else if (angle <= -360.0f) {
          return angle + 360.0f;
      } else {
          return angle;
      }
  }
}
