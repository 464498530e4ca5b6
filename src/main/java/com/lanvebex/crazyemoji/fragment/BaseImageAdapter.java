/*
 * Abstract list adapter that inflates an icon-with-text item layout, applies a shared scale type
 * and text visibility, and fills the image from the first source a subclass provides: a bitmap,
 * then a drawable, then a resource id. Subclasses must supply getItemImageRes and may override
 * getItemBitmap, getItemDrawable, getItemText or customizeItem. The setters change adapter-wide
 * fields that take effect on the next getView call.
 */
package com.lanvebex.crazyemoji.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.crazyemoji.R;

public abstract class BaseImageAdapter extends BaseAdapter {
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;
	private LayoutInflater inflater;
	/**
	 * A View visibility constant applied to every item's text view; GONE by default, so text stays
	 * hidden unless a caller passes VISIBLE.
	 */
	private int textVisibility = View.GONE;
	/**
	 * Zero means no background is applied; nothing in this class assigns it, so it stays zero.
	 */
	private int itemBackgroundRes;
	private int defaultWidth;
	private int defaultHeight;
	private int itemLayoutId = R.layout.item_icon_with_text;

	public void setItemLayoutId(int itemLayoutId) {
		this.itemLayoutId = itemLayoutId;
	}

	public BaseImageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		int itemPadding = context.getResources().getDimensionPixelSize(R.dimen.padding_item_image);
		 
		// Fallback image-area size is the background dimension minus padding on both sides, e.g. a
		// 100px width with 8px padding gives 84px.
		defaultWidth =  context.getResources().getDimensionPixelSize(R.dimen.width_background_size)  - itemPadding * 2;
		defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.height_background_size) - itemPadding * 2;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Only a freshly inflated view gets the background; recycled views keep the one set when
		// they were first inflated.
		if (view == null) {
			view = inflater.inflate(itemLayoutId, parent, false);
			if (itemBackgroundRes != 0) {
				view.setBackgroundResource(itemBackgroundRes);
			}
		}

		ImageView imageView = (ImageView) view.findViewById(R.id.item_icon_image);
		imageView.setScaleType(scaleType);

		TextView textView = (TextView) view.findViewById(R.id.item_icon_text);
		textView.setVisibility(textVisibility);

		// A true return means the subclass has bound the item itself, so the default image and
		// text binding below is skipped.
		if (customizeItem(position, view, imageView, textView)) {
			return view;
		}

		Bitmap bitmap = getItemBitmap(position);
		Drawable drawable = getItemDrawable(position);
		// getItemImageRes is used only when both the bitmap and the drawable are null.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) drawable;
				int imageWidth = bd.getBitmap().getWidth();
				int imageHeight = bd.getBitmap().getHeight();
				// Tile mode is cleared only when the bitmap is larger than the view in both width
				// and height; a bitmap larger in just one dimension keeps its tile mode.
				if (imageWidth > resolveWidth(imageView)
						&& imageHeight > resolveHeight(imageView)) {
					bd.setTileModeXY(null, null);
				}

			}

			imageView.setImageDrawable(drawable);
		} else {
			imageView.setImageResource(getItemImageRes(position));
		}
		// The default getItemText returns null, which leaves the text view empty.
		textView.setText(getItemText(position));

		return view;
	}

	private int resolveWidth(ImageView imageView) {
		int width = imageView.getMeasuredWidth();
		// Measured width is 0 before the view has been laid out, so the precomputed default is
		// used instead.
		if (width == 0) {
			width = defaultWidth;
		}
		return width;
	}

	private int resolveHeight(ImageView imageView) {
		int height = imageView.getMeasuredHeight();
		if (height == 0) {
			height = defaultHeight;
		}
		return height;
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public abstract int getItemImageRes(int position);

	public String getItemText(int position) {
		return null;
	}

	public Bitmap getItemBitmap(int position) {
		return null;
	}

	public Drawable getItemDrawable(int position) {
		return null;
	}

	public void setTextVisibility(int textVisibility) {
		this.textVisibility = textVisibility;
	}

	public boolean customizeItem(int position, View view,
			ImageView imageView, TextView textView) {
		return false;
	}
}
