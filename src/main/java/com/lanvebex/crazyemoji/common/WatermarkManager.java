/*
 * Keeps one shared manager that places watermark wrapper views in a touch layout, centers each new
 * wrapper and selects it. Each add or removal is reported twice: to the history callback, before
 * and after, with the child index involved, and to the change listener afterwards. getInstance
 * also creates the history helper, which installs that callback. Per-category id lists feed
 * nextIndex, so new local watermarks get increasing ids. Most methods read parentLayout, so
 * setParentLayout must run first.
 */
package com.lanvebex.crazyemoji.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanvebex.crazyemoji.common.WatermarkWrapperGenerator.Category;
import com.lanvebex.crazyemoji.widget.TouchParentLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Manages the watermark wrappers placed in a {@link TouchParentLayout}: adds, removes and
 * selects them and shows or hides their decorate views.
 */
public class WatermarkManager
{
    
    /**
     * The next getInstance after reset replaces this with a fresh manager.
     */
    private static WatermarkManager instance = null;
    
    /**
     * Compared with the layout's child count, so any child view counts toward the limit.
     */
    public static int maxWrapperCount = 21;

    private TouchParentLayout parentLayout;
    private HashMap<WatermarkWrapper, String> wrapperTexts = null;

    @Deprecated
    private HashMap<WatermarkWrapperGenerator.Category, List<Integer>> categoryIndexes =
            new HashMap<Category, List<Integer>>();

    @Deprecated
    private Stack<WatermarkWrapper> undoStack = new Stack<WatermarkWrapper>();
    @Deprecated
    private Stack<WatermarkWrapper> redoStack = new Stack<WatermarkWrapper>();

    private WatermarkChangeListener listener;

    /**
     * Set by WatermarkHistoryHelper's constructor and null until then; each notification checks
     * for null.
     */
    WatermarkHistoryListener callback;
    private WatermarkHistoryHelper history;


    private WatermarkManager()
    {
        wrapperTexts = new HashMap<WatermarkWrapper, String>();
    }


    private void ensureHistoryHelper()
    {
        if ( history == null )
            history = new WatermarkHistoryHelper(this);
    }


    /**
     * ensureHistoryHelper runs on every call, so the returned manager has a helper, and with it a
     * callback, in place.
     */
    public static synchronized WatermarkManager getInstance()
    {
        if ( instance == null )
            instance = new WatermarkManager();
        
        instance.ensureHistoryHelper();

        return instance;
    }


    public void setListener(WatermarkChangeListener listener)
    {
        this.listener = listener;
    }


    private float scale = 1;


    private List<WatermarkWrapper> wrappers = new ArrayList<WatermarkWrapper>();


    /**
     * Category id lists are cleared, but the wrappers list is re-attached to the new layout, so
     * its wrappers appear there again.
     */
    public void setParentLayout(TouchParentLayout parentLayout)
    {
        this.parentLayout = parentLayout;
        this.categoryIndexes.clear();
        restoreWrappers();
    }


    private boolean selectLastOnRestore = false;


    private void restoreWrappers()
    {
        // With no layout nothing can be attached; the wrappers stay listed for a later
        // setParentLayout.
        if ( parentLayout == null || wrappers == null )
            return;


        for ( WatermarkWrapper w : wrappers )
        {
            addWrapperView(w);
        }

        if ( selectLastOnRestore )
            selectLast();
    }


    /**
     * Measured sizes stay 0 until the layout's first measure pass, and createLayoutParams then
     * falls back to centering by rule.
     */
    public int getParentHeight()
    {
        return parentLayout.getMeasuredHeight();
    }


    public int getParentWidth()
    {
        return parentLayout.getMeasuredWidth();
    }


    /**
     * At the limit the method returns after the before-notification, so no record is pushed and
     * the listener isn't called.
     */
    public void addWrapper(WatermarkWrapper wrapper)
    {
        if ( callback != null )
            callback.onBeforeChange(null);


        if ( getWrapperCount() >= maxWrapperCount )
            return;


        // New wrappers go on top, at the index equal to the current child count, and that index is
        // what the history records.
        int pos = addWrapperView(wrapper);

        recordIndex(wrapper.getCategoryId(), wrapper.getWatermarkId());

        selectWrapper(wrapper);


        if ( callback != null )
            callback.onAfterChange(wrapper, pos);


        if ( listener != null )
            listener.onChanged();
    }


    private int addWrapperView(WatermarkWrapper wrapper)
    {
        int pos = parentLayout.getChildCount();
        attachWrapperView(pos, wrapper);
        return pos;
    }


    /**
     * Routes the wrapper's touches and its rotate, delete and edit clicks to the layout, hides the
     * decor views, then inserts the view at the given index with centered params. The view's tag
     * must be null or a List<String>, and each attach appends add to it.
     */
    private void attachWrapperView(int index, WatermarkWrapper wrapper)
    {
        View view = wrapper.getWrapperView();
        view.setOnTouchListener(parentLayout);

        View rotate = wrapper.getRotateView();
        if ( rotate != null )
            rotate.setOnTouchListener(parentLayout);

        View delete = wrapper.getDeleteView();
        if ( delete != null )
            delete.setOnClickListener(parentLayout);

        View edit = wrapper.getEditView();
        if ( edit != null )
            edit.setOnClickListener(parentLayout);


        setWrapperVisible(wrapper, false);

        RelativeLayout.LayoutParams params = createLayoutParams(view);
        // the view's tag keeps a log of the add/remove actions done on it
        Object tag = view.getTag();
        List<String> actions = null;
        if ( tag == null )
        {
            actions = new ArrayList<String>();
            view.setTag(actions);
        }
        else
        {
            actions = (List<String>) tag;
        }

        actions.add("add");

        parentLayout.addView(view, index, params);
    }


    /**
     * The history gets the wrapper as before and null as after, with the index the view had. The
     * view must have been attached by this manager, because detachWrapperView needs its tag list.
     * The result is true in every case.
     */
    public boolean removeWrapper(WatermarkWrapper wrapper)
    {

        if ( callback != null )
            callback.onBeforeChange(wrapper);


        int pos = detachWrapperView(wrapper);

        forgetIndex(wrapper.getCategoryId(), wrapper.getWatermarkId());


        if ( callback != null )
            callback.onAfterChange(null, pos);


        if ( listener != null )
            listener.onChanged();

        return true;
    }


    private int detachWrapperView(WatermarkWrapper wrapper)
    {
        View view = wrapper.getWrapperView();

        // Read before removeView, because the index is gone afterwards; it is -1 when the view
        // isn't a child.
        int pos = parentLayout.indexOfChild(view);
        parentLayout.removeView(view);

        List<String> actions = (List<String>) view.getTag();

        actions.add("remove");

        return pos;
    }


    /**
     * With a measured parent, the view is measured if needed and centered with margins; otherwise
     * it is centered with a layout rule. Example: a 1080 by 1920 parent and a 200 by 100 view give
     * margins of 440 and 910.
     */
    private RelativeLayout.LayoutParams createLayoutParams(View view)
    {
        RelativeLayout.LayoutParams params = null;

        int width = -1;
        int height = -1;
        int parentWidth = getParentWidth();
        int parentHeight = getParentHeight();
        if ( parentWidth > 0 && parentHeight > 0 )
        {
            // The wrapper view must be a ViewGroup for this cast.
            ViewGroup.LayoutParams lp = ((ViewGroup) view).getLayoutParams();
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            // measure the view first if it has no size yet
            if ( width <= 0 || height <= 0 )
            {
                int w, h;
                if ( lp == null )
                {
                    w = h = ViewGroup.LayoutParams.WRAP_CONTENT;

                    view.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                }
                else
                {
                    w = lp.width;
                    h = lp.height;
                }

                // Each spec is built from the parent size with zero padding: WRAP_CONTENT becomes
                // AT_MOST the parent size, and a fixed size becomes EXACTLY that size.
                view.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY), 0, w),
                        ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.EXACTLY), 0, h));
            }


            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            // A view that still measures 0 is centered as if it were 50 pixels wide or tall, so a
            // parent 1080 wide gives a left margin of 515.
            int left = width <= 0 ? (parentWidth - 50) / 2 : (parentWidth - width) / 2;
            int top = height <= 0 ? (parentHeight - 50) / 2 : (parentHeight - height) / 2;

            params = createMarginParams(left, top);
        }
        else
        {
            params = createCenteredParams();
        }

        return params;
    }


    /**
     * Counts every child of the layout, not only wrappers; returns 0 without a layout.
     */
    public int getWrapperCount()
    {
        return parentLayout == null ? 0 : parentLayout.getChildCount();
    }


    public WatermarkWrapper getSelectedWrapper()
    {
        return parentLayout != null ? parentLayout.getCurrentSelect() : null;
    }


    public void clearSelection()
    {
        parentLayout.clearSelection();
    }


    /**
     * Needs a layout and a history helper. The listener is told of the change after the views are
     * removed, and the wrappers list is emptied last, so a later setParentLayout restores nothing.
     */
    public void clearAll()
    {
        wrapperTexts.clear();
        categoryIndexes.clear();
        redoStack.clear();
        undoStack.clear();

        history.clear();

        parentLayout.removeAllViews();
        if ( listener != null )
            listener.onChanged();
        
        wrappers.clear();
        selectLastOnRestore = false;
        
    }

    
    /**
     * Only drops the shared reference; this object's views, lists and history stay as they are.
     */
    public void reset()
    {
      instance = null;
    }
    

    private void recordIndex(Category category, int watermarkId)
    {
        List<Integer> indexes = categoryIndexes.get(category);
        if ( indexes == null )
        {
            indexes = new ArrayList<Integer>();
            categoryIndexes.put(category, indexes);
        }

        indexes.add(watermarkId);
    }


    /**
     * Integer.valueOf makes remove match by value, so the first entry equal to the id is removed,
     * not the element at that position.
     */
    private void forgetIndex(Category category, int watermarkId)
    {
        List<Integer> indexes = categoryIndexes.get(category);
        if ( indexes == null )
            return;

        indexes.remove(Integer.valueOf(watermarkId));
    }


    /**
     * Non-local categories get -1. Otherwise the result is the category number when the list is
     * empty, or the last recorded id plus one. Example: STICKER starts at 10002; after 10002 and
     * 10003 it gives 10004, and forgetting 10003 brings it back to 10003.
     */
    public int nextIndex(Category category)
    {
        if ( !category.isLocal() )
        {
            return -1;
        }

        List<Integer> indexes = categoryIndexes.get(category);
        if ( indexes == null || indexes.size() == 0 )
            return category.getCategoryInt();
        else
            return indexes.get(indexes.size() - 1) + 1;
    }


    public void setWrapperVisible(WatermarkWrapper wrapper, boolean visible)
    {
        wrapper.setDecorViewVisible(visible);
    }


    public void selectWrapper(WatermarkWrapper wrapper)
    {
        parentLayout.setCurrentSelect(wrapper);
    }


    /**
     * The top child, which is the one added last, must be a wrapper for the cast; with no
     * children, getChildAt returns null and null is passed on.
     */
    public void selectLast()
    {
        int count = parentLayout.getChildCount();

        WatermarkWrapper child = (WatermarkWrapper) parentLayout.getChildAt(count - 1);

        parentLayout.setCurrentSelect(child);
    }


    private RelativeLayout.LayoutParams createMarginParams(int leftMargin, int topMargin)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;

        return params;
    }


    private RelativeLayout.LayoutParams createCenteredParams()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        return params;
    }

}
