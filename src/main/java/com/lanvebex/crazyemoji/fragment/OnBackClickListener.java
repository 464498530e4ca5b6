/*
 * Implemented by an activity that wants back-button taps from CategoryTabFragment.
 */
package com.lanvebex.crazyemoji.fragment;

public interface OnBackClickListener {
	void onBackClicked();

}
