/*
 * Feeds a sticker page's grid. Items come from the host fragment's list, and each cell shows its
 * sticker file through the shared image loader, using a file URI that the host builds.
 */
package com.lanvebex.crazyemoji.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.bean.EmojiCategory;
import com.lanvebex.crazyemoji.common.ImageLoaderHelper;

class EmojiStickerAdapter extends BaseAdapter {
	final EmojiStickerFragment host;

	public EmojiStickerAdapter(EmojiStickerFragment host, Context context) {
		this.host = host;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private Context context;

	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return host.items.size();
	}

	@Override
	public Object getItem(int position) {
		return host.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conventView, ViewGroup parent) {
		// A recycled cell is reused as it is and only a missing one is inflated; no holder is
		// kept, so the image view is looked up on every call.
		if (conventView == null)
			conventView = inflater.inflate(R.layout.item_emoji_sticker, parent,
					false);
		EmojiCategory item = (EmojiCategory) getItem(position);
		ImageView imageView = (ImageView) conventView.findViewById(R.id.sticker_image_view);
		String imageUri = host.toFileUri(item.getFilePath());
		imageView.setTag(imageUri);
		ImageLoaderHelper.getInstance().displayImage(imageUri ,imageView);
		return conventView;
	}

}
