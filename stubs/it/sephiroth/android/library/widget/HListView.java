// Stand-in for it.sephiroth.android.library.widget.HListView: a horizontal list of the adapter's
// views, built at the next measure after the adapter is set or its data changes (as a real
// list builds its views at layout time), with item clicks. Usable from XML.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {

    private final LinearLayout row;
    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private boolean dirty;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dirty = true;
            requestLayout();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        dirty = true;
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Scrolls the item at the position to the start, once the list has it. */
    public void setSelection(int position) {
        // Does nothing before the row is filled, whereas the library's HListView keeps the
        // position and applies it at layout.
        if (position < row.getChildCount()) {
            scrollTo(row.getChildAt(position).getLeft(), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dirty) {
            dirty = false;
            fillRow();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** One child per item, each reporting its clicks with its position and id. */
    private void fillRow() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Builds every item at once with a null convertView, so no view is reused; the library
            // builds only visible items and recycles views.
            final View view = adapter.getView(i, null, row);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(HListView.this, view, position,
                                adapter.getItemId(position));
                    }
                }
            });
            row.addView(view);
        }
    }
}
