/*
 * Callbacks a host activity implements to receive the bottom bar's left and right button clicks.
 */
package com.lanvebex.crazyemoji.fragment;

public interface BottomBarListener {
	void onLeftClick();
	void onRightClick();
}
