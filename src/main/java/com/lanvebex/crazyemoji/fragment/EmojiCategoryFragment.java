/*
 * Shows one category's stickers as swipeable pages of 24, with a row of dots marking the current
 * page. The category id comes from the arguments that newInstance builds, and onAttach opens the
 * SQLite sticker DAO. onCreateView loads the category's rows, splits them into the pages map and
 * hands that map to EmojiPagerAdapter. EmojiPageChangeListener calls selectIndicator on each page
 * change to move the focused dot. The empty view is hidden only when the category has rows.
 */
package com.lanvebex.crazyemoji.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.bean.EmojiCategory;
import com.lanvebex.crazyemoji.dao.StickerDao;
import com.lanvebex.crazyemoji.dao.sqlite.SqliteStickerDao;
import com.lanvebex.crazyemoji.util.CommonUtil;
import com.lanvebex.crazyemoji.util.DisplayUtils;
import com.lanvebex.crazyemoji.widget.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class EmojiCategoryFragment extends Fragment  {

	private LinearLayout indicatorLayout ;

	private WrapContentHeightViewPager viewPager;

	private ImageView[] indicators;
	
	private EmojiPagerAdapter pagerAdapter ;
	
	/**
	 * Maps a page index to that page's stickers. Keys run 0..n-1 in order; paginate fills the map
	 * and EmojiPagerAdapter reads it.
	 */
	private SparseArray<List<EmojiCategory>> pages ;
	
	private RelativeLayout emptyView ;
	
	private List<EmojiCategory> categories ;
	
	/**
	 * -1 is the default when no argument is given; it is also the id CategoryTabFragment passes
	 * for its first page.
	 */
	private int categoryId = -1 ;
	
	private StickerDao database ;
	
	private RelativeLayout pagerContainer;
	
	public static Fragment newInstance(int categoryId)
	{
		Fragment fragment = new EmojiCategoryFragment() ;
		Bundle args = new Bundle();
		args.putInt("emoji_category_id", categoryId);
		fragment.setArguments(args);
		return fragment ;
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created with the activity as context, before onCreateView queries it.
		database = new SqliteStickerDao(activity) ;
		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categoryId  = getArguments().getInt("emoji_category_id", -1);
		pages = new SparseArray<List<EmojiCategory>>();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_emoji_category, container, false);
		indicatorLayout = (LinearLayout) root.findViewById(R.id.layoutIndicator);
		pagerContainer = (RelativeLayout) root.findViewById(R.id.rl_pager_container);
		viewPager = (WrapContentHeightViewPager) root.findViewById(R.id.pager);
		// Only screens 720 dp wide or more get a fixed pager height of screen width * 630 / 560,
		// so 1080 px gives 1215 px. Tablets override that with 250 dp.
		if (DisplayUtils.getScreenWidthDp(getActivity()) >= 720) {
			LayoutParams params = pagerContainer.getLayoutParams();
			params.height = DisplayUtils.getScreenWidth(getActivity()) * 630
					/ 560;
			if (CommonUtil.isTablet(getActivity())) {
				params.height = DisplayUtils.dpToPx(getActivity(), 250);
			}

			pagerContainer.setLayoutParams(params);
		}
		emptyView = (RelativeLayout) root.findViewById(R.id.empty_view);
		categories = database.getCategories(categoryId);
		
		// one indicator per page of 24 stickers
		int indicatorSize = categories.size() / 24 ;
		// Rounds the page count up. 50 stickers give 50/24 = 2 with a remainder of 2, so 3 pages;
		// 48 give exactly 2; 0 give 0.
		if(categories.size() - indicatorSize*24 > 0)
		{
			indicatorSize = indicatorSize + 1 ;
		}
		indicators = new ImageView[indicatorSize] ;
		// Dots are drawn only when there is more than one page, so a single page shows no dots.
		if(indicatorSize > 1)
		{
			addIndicators(indicators, indicatorLayout);
		}
		paginate(categories, pages, 24);
		pagerAdapter = new EmojiPagerAdapter(this,getChildFragmentManager(),pages);
		viewPager.setAdapter(pagerAdapter);
		// With no rows the pager has zero pages and the empty view keeps the visibility the layout
		// gave it.
		if(categories.size() > 0)
		{
			emptyView.setVisibility(View.INVISIBLE);
		}
		viewPager.addOnPageChangeListener(new EmojiPageChangeListener(this));
		return root ;
	}
	
	/**
	 * Walks all items in order, adding each to the current page, and stores the page under the
	 * next index once it reaches countPerPage items or the last item is added. With 50 items and
	 * 24 per page, i = 23 stores page 0, i = 47 stores page 1 and i = 49 stores page 2 with 2
	 * items. An empty list stores nothing.
	 */
	private void paginate(List<EmojiCategory> all,SparseArray<List<EmojiCategory>> pages,int countPerPage)
	{
		List<EmojiCategory> pageItems = null ;
		int index = 0 ;
		for(int i = 0 ; i < all.size() ;i ++)
		{
			if(pageItems == null)
			{
				pageItems = new ArrayList<EmojiCategory>();
			}
			pageItems.add(all.get(i));
			if(i > 0 && (i+1)%countPerPage == 0 || i == all.size() - 1)
			{
				pages.put(index, pageItems);
				index ++ ;
				pageItems = new ArrayList<EmojiCategory>();
			}
		}
	}
	
	
	private void addIndicators(ImageView[] dots, LinearLayout indicatorLayout){	
		// Horizontal margin in pixels on each side of a dot: 12 by default, 8 on screens under 400
		// dp wide.
		int margin = 12 ;
		if (DisplayUtils.getScreenWidthDp(getActivity()) < 400) {
			margin = 8 ;
		} else if (DisplayUtils.getScreenWidthDp(getActivity()) < 320) {
			margin = 6 ;
		}
		for (int i = 0; i <dots.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			parms.setMargins(margin, 0, margin, 0);
			parms.gravity = Gravity.CENTER ;
			imageView.setLayoutParams(parms);
			dots[i] = imageView ;
			// The first dot starts focused, matching the pager's initial page 0.
			if (i == 0) {
				dots[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.page_indicator);
			}		
			indicatorLayout.addView(dots[i]);
		}
	}
	
	/**
	 * Gives the dot at position the focused drawable and every other dot the plain one; a position
	 * outside the array leaves all dots plain.
	 */
	final void selectIndicator(int position)
	{
		for (int i = 0; i < indicators.length; i++) {  	
			if(i != position){  	
				indicators[i].setBackgroundResource(R.drawable.page_indicator);  	
		 	}else{  	
		 		indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);  	
	 		}  	
		}
	}
}
