/*
 * Support fragment that shows a bar with left and right image buttons and forwards their clicks to
 * the hosting activity through BottomBarListener. onAttach keeps the activity as the listener only
 * if it implements that interface. onCreateView sizes the layout by screen width: at 720 or more
 * the container fills its parent, and below that each button is set to 50dp square.
 */
package com.lanvebex.crazyemoji.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.util.DisplayUtils;

public class BottomBarFragment extends Fragment implements View.OnClickListener {

	private ImageView leftButton;
	private ImageView rightButton;
	private LinearLayout container;
	private BottomBarListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onClick calls listener without a null check, so the host activity is expected to
		// implement BottomBarListener.
		if (activity instanceof BottomBarListener) {
			listener = (BottomBarListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_bottom_bar, container, false);
		this.container = (LinearLayout) view.findViewById(R.id.layout_container);
		leftButton = (ImageView) view.findViewById(R.id.button_left);
		rightButton = (ImageView) view.findViewById(R.id.button_right);
		// The same 720 threshold from DisplayUtils.getScreenWidth, inverted, decides button sizing
		// further down.
		if (DisplayUtils.getScreenWidth(getActivity()) >= 720) {
			// New params replace the container's own, so both of its dimensions become
			// MATCH_PARENT.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
		    this.container.setLayoutParams(params);
		} 
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		int size = DisplayUtils.dpToPx(getActivity(), 50);
		// On narrower screens both buttons get an equal fixed edge, overriding the size from the
		// layout.
		if (DisplayUtils.getScreenWidth(getActivity()) < 720) {
			ViewGroup.LayoutParams leftLayoutParams = leftButton.getLayoutParams();
			leftLayoutParams.width = size;
			leftLayoutParams.height = size;
			leftButton.setLayoutParams(leftLayoutParams);
			
			ViewGroup.LayoutParams rightLayoutParams = rightButton.getLayoutParams();
			rightLayoutParams.width = size;
			rightLayoutParams.height = size;
			rightButton.setLayoutParams(rightLayoutParams);

		} 
		return view;
	}

	@Override
	public void onClick(View view) {
		// Dispatch is by view id; only the two buttons register this listener, so neither reaches
		// the default case.
		switch (view.getId()) {
		case R.id.button_left:
			listener.onLeftClick();
			break;
		case R.id.button_right:
			listener.onRightClick();
			break;

		default:
			break;
		}
	}

}
