/*
 * Lets the host activity receive the edit tap and the chosen filter with its strip position;
 * FilterFragment may pass a null filter.
 */
package com.lanvebex.crazyemoji.fragment;

import com.nordetix.filter.opengl.Filter;

public interface FilterCallback {

	void onEditClicked();
	
	void onFilterSelected(Filter filter,int position);

}
