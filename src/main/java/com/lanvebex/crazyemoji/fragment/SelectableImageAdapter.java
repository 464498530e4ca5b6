/*
 * Abstract list adapter that shows one image per position and marks one selected position by
 * setting the selected state on each item's front overlay image. Subclasses supply each image
 * through getItemImageRes. Callers move the highlight with setSelectedPosition, and the change
 * appears as rows are next bound in getView. getView does not read scaleType or overlayVisibility
 * and always uses CENTER_INSIDE.
 */
package com.lanvebex.crazyemoji.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvebex.crazyemoji.R;

public abstract class SelectableImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;
	private int overlayVisibility = View.GONE;
	/**
	 * Defaults to the first position, so item 0 appears selected until a caller changes it.
	 */
	private int selectedPosition = 0;
	private int itemBackgroundRes;
	private int itemLayoutId = R.layout.item_icon_with_text;
	
	public void setItemLayoutId(int itemLayoutId) {
		this.itemLayoutId = itemLayoutId;
	}

	
	public SelectableImageAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(itemLayoutId, parent, false);
			if (itemBackgroundRes != 0) {
				view.setBackgroundResource(itemBackgroundRes);
			}
		}

		ImageView imageView = (ImageView) view.findViewById(R.id.item_icon_image);
		ImageView front = (ImageView) view.findViewById(R.id.image_front);
		// Both branches set the state because a recycled view may still carry the selection of the
		// position it showed before.
		if (position == selectedPosition) {
			front.setSelected(true);
		} else {
			front.setSelected(false);
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setImageResource(getItemImageRes(position));
		
		return view;
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public abstract int getItemImageRes(int position);

	public void setOverlayVisibility(int overlayVisibility) {
		this.overlayVisibility = overlayVisibility;
	}
   
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
