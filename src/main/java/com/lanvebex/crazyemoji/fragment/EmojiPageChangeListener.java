/*
 * Forwards each newly selected page index to the host EmojiCategoryFragment so its indicator dots
 * follow the pager; the scroll and scroll-state callbacks do nothing.
 */
package com.lanvebex.crazyemoji.fragment;

import android.support.v4.view.ViewPager;

class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {

	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		host.selectIndicator(position);
	}
	
	final EmojiCategoryFragment host ;
	
	EmojiPageChangeListener(EmojiCategoryFragment host)
	{
		this.host = host ;
	}

}
