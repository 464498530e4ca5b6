/*
 * Feeds the filter strip, where each position is a FilterItem shown with its title string and a
 * thumbnail. The thumbnail is the host's small preview run through that filter and cached in the
 * host's LruCache by position. getItemImageRes gives the item's drawable id.
 */
package com.lanvebex.crazyemoji.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView.ScaleType;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.bean.FilterItem;

class FilterAdapter extends BaseImageAdapter {
	final FilterFragment host;

	@Override
	public Object getItem(int position) {
		return getFilter(position);
	}

	public FilterAdapter(FilterFragment host, Context context, FilterItem[] filters) {
		super(context);
		this.host = host;
		this.filters = filters;
		setItemLayoutId(R.layout.item_image);
		setScaleType(ScaleType.CENTER_CROP);
		setTextVisibility(View.VISIBLE);
	}

	private FilterItem[] filters;

	@Override
	public int getCount() {
		return filters.length;
	}

	public FilterItem getFilter(int position) {
		return filters[position];
	}

	@Override
	public long getItemId(int position) {
		// Item ids are filter ids rather than positions, so the first entry's id is 0.
		return filters[position].getFilterId();
	}

	@Override
	public String getItemText(int position) {
		return host.getResources().getString(filters[position].getParamTwo());
	}

	@Override
	public Bitmap getItemBitmap(int position) {
		Bitmap bmp = null;
		// With no preview nothing is rendered or cached, and null is returned.
		if (host.preview != null) {
			bmp = host.cache.get(position);
			if (bmp == null) {
				// Any failure while rendering, errors included, is printed and leaves bmp null, so
				// nothing is cached and a later call tries again.
				try {
					bmp = getFilter(position).applyFilter(host.getActivity(), host.preview);
				} catch (Throwable e) {
					e.printStackTrace();
				}

				if (bmp != null)
					cacheBitmap(position, bmp);
			}
		}
		return bmp;
	}

	private void cacheBitmap(int position, Bitmap bmp) {
		host.cache.put(position, bmp);
	}

	@Override
	public int getItemImageRes(int position) {
		return filters[position].getParamOne();
	}
}
