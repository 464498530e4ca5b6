/*
 * Builds the category screen: a back button and a horizontal strip of category icons sit above a
 * holder that takes an EmojiCategoryFragment. onCreateView fills iconResources, sizes the button
 * and the strip, and wires up CategoryItemClickListener and CategoryIconAdapter. It then shows the
 * first page with id -1, and later taps replace the holder's fragment through showCategory. Back
 * taps go to the hosting activity when it implements OnBackClickListener.
 */
package com.lanvebex.crazyemoji.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.util.CommonUtil;
import com.lanvebex.crazyemoji.util.DisplayUtils;

import it.sephiroth.android.library.widget.HListView;

public class CategoryTabFragment extends Fragment implements OnClickListener {

	private LinearLayout container ;

	/**
	 * Drawable ids for the strip, read by CategoryIconAdapter, whose positions are indexes into
	 * this array.
	 */
	int[] iconResources ;

	CategoryIconAdapter adapter;

	private OnBackClickListener listener;

	private HListView categoryList;

	private ImageView backButton;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// listener stays null when the activity does not implement the interface.
		if (activity instanceof OnBackClickListener) {
			listener = (OnBackClickListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Filled here, before the adapter below is created and starts reading it.
		iconResources = new int[] { R.drawable.category_recent,
				R.drawable.category_man, R.drawable.category_woman,
				R.drawable.category_animal, R.drawable.category_activit,
				R.drawable.category_landscape, R.drawable.category_food };

		final View root = inflater.inflate(R.layout.fragment_category_tab,
				container, false);
		this.container = (LinearLayout) root.findViewById(R.id.holder_container);
		
		// setup back button
		backButton = (ImageView) root.findViewById(R.id.back_image_view);
		backButton.setOnClickListener(this);

		// setup category list
		categoryList = (HListView) root.findViewById(R.id.categoriesList);

		LayoutParams cListParams = categoryList.getLayoutParams();
		LayoutParams cBackParams = backButton.getLayoutParams();
		if (CommonUtil.isTablet(getActivity())) {
			cBackParams.height = DisplayUtils.dpToPx(getActivity(), 60);
		}else {
			cBackParams.height = DisplayUtils.dpToPx(getActivity(), 40);
		}

		// Width keeps a 126:96 ratio to height. A 40 dp height at 3x density is 120 px, so the
		// width is 120*126/96 = 157 px after integer division.
		cBackParams.width = cBackParams.height * 126 / 96;
		// The strip takes the button's height, so the two share one height.
		cListParams.height = cBackParams.height;
		backButton.setLayoutParams(cBackParams);
		categoryList.setLayoutParams(cListParams);
		// On screens narrower than 720 dp the sticker holder is fixed at 155 dp tall; wider
		// screens keep the layout's own height.
		if (DisplayUtils.getScreenWidthDp(getActivity()) < 720) {
			LayoutParams params = this.container.getLayoutParams();
			params.height = DisplayUtils.dpToPx(getActivity(), 155);
			this.container.setLayoutParams(params);
		}

		categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
		categoryList.setSelection(0);

		adapter = new CategoryIconAdapter(this, getActivity());
		categoryList.setAdapter(adapter);
		// The first icon starts highlighted, and showCategory(-1) loads the initial page without
		// any tap.
		adapter.setSelectedPosition(0);
		showCategory(-1);
		return root;
	}

    /**
     * Replaces whatever sits in holder_container with a new EmojiCategoryFragment for categoryId;
     * each call builds a fresh fragment and commits the transaction.
     */
    final void showCategory(int categoryId)
    {
    	Fragment category = EmojiCategoryFragment.newInstance(categoryId);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.holder_container, category).commit();
	}


	
	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so other ids are ignored.
		if (v.getId() == R.id.back_image_view) {
			listener.onBackClicked();
		}
	}
}
