/*
 * Supplies the category tab strip with its icons: each position maps straight to an entry in the
 * host fragment's iconResources array, and the item id is the position itself.
 */
package com.lanvebex.crazyemoji.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView.ScaleType;

import com.lanvebex.crazyemoji.R;

class CategoryIconAdapter extends SelectableImageAdapter {
	
	/**
	 * The host must fill iconResources before the list asks for a count, and CategoryTabFragment
	 * does so before it creates this adapter.
	 */
	public CategoryIconAdapter(CategoryTabFragment host, Context context) {
		super(context);
		this.host = host;
		setItemLayoutId(R.layout.item_category);
		setScaleType(ScaleType.CENTER_INSIDE);
		setOverlayVisibility(View.GONE);
	}

	final CategoryTabFragment host;

	@Override
	public int getCount() {
		return host.iconResources.length;
	}

	@Override
	public Object getItem(int position) {
		return host.iconResources[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemImageRes(int position) {
		return host.iconResources[position];
	}
}
