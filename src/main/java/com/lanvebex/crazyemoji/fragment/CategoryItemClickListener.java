/*
 * Handles a tap on a category icon by marking that position selected, redrawing the strip and
 * logging the position, then swapping in the sticker page for the mapped category.
 */
package com.lanvebex.crazyemoji.fragment;

import android.view.View;

import com.lanvebex.crazyemoji.analytics.EmojiEvents;
import com.lanvebex.crazyemoji.bean.EmojiCategory;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.AdapterView.OnItemClickListener;

class CategoryItemClickListener implements
		OnItemClickListener {
	final CategoryTabFragment host;

	CategoryItemClickListener(CategoryTabFragment host) {
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		host.adapter.setSelectedPosition(position);
		host.adapter.notifyDataSetChanged();
		EmojiEvents.logEmoji(host.getActivity(), position);
		// EmojiCategory translates the tapped strip position into the id that
		// EmojiCategoryFragment receives.
		host.showCategory(EmojiCategory.getLocalItemPositionClick(position));
	}
}
