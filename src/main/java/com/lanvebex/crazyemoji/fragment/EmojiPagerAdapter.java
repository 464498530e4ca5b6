/*
 * Turns each entry of the pages map into an EmojiStickerFragment that holds that page's sticker
 * list.
 */
package com.lanvebex.crazyemoji.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.lanvebex.crazyemoji.bean.EmojiCategory;

import java.util.List;

class EmojiPagerAdapter extends FragmentPagerAdapter {

	final EmojiCategoryFragment host;

	private SparseArray<List<EmojiCategory>> pages ;
	
	private int pageCount = 0 ;
	
	public EmojiPagerAdapter(EmojiCategoryFragment host, FragmentManager fragmentManager, SparseArray pages) {
		super(fragmentManager);
		this.host = host;
		this.pages = pages ;
		// The count is read once here, so getCount ignores later changes to the map;
		// EmojiCategoryFragment fills the map before it builds this adapter.
		this.pageCount = this.pages.size() ;
	}

	@Override
	public Fragment getItem(int position) {
		// Looks the page up by key; keys run 0..count-1 because paginate numbers them in order.
		return EmojiStickerFragment.newInstance(this.pages.get(position));
	}


	@Override
	public int getCount() {
		return pageCount;
	}

}
