/*
 * GridView that measures a height covering all of its rows, instead of being limited by its
 * parent's height.
 */
package com.lanvebex.crazyemoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapContentHeightGridView extends GridView {
 
    public WrapContentHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
 
        // Let the grid take the full height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
 
        // MAX_VALUE >> 2 fits within the size bits of a MeasureSpec, because the top two bits hold
        // the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
