package com.lanvebex.crazyemoji.activity;

import android.view.ViewGroup;

import com.lanvebex.crazyemoji.R;
import com.nordetix.ad.bean.n;

class AdLoadListener extends com.nordetix.ad.a.e {
	final OperationActivity activity;

	AdLoadListener(OperationActivity operationActivity) {
		super();
		activity = operationActivity;
	}

	@Override
	public void a(n nativeAd) {
		super.a(nativeAd);
		try {
			// Screen width minus the gallery padding on both sides.
			int width = activity.getResources().getDisplayMetrics().widthPixels
					- 2 * activity.getResources().getDimensionPixelSize(
							R.dimen.main_gallery_padding_left);
			android.view.ViewGroup.LayoutParams layoutparams = activity.adCoverView
					.getLayoutParams();
			layoutparams.width = width;
			// 0.5625 is 9/16, a 16:9 cover; width 1000 gives height 562 after truncation.
			layoutparams.height = (int) (0.5625F * (float) width);
			activity.adCoverView.setLayoutParams(layoutparams);
			nativeAd.a(activity.adView);
			if (nativeAd instanceof com.nordetix.ad.bean.f) {
				activity.adTitleView.setText(
						activity.getString(R.string.ad_flag_title));
				((ViewGroup) activity.adView.findViewById(2131361815)).removeAllViews();
			}
		} catch (Exception exception) {
			// Layout or binding errors are printed, and the ad is left as is.
			exception.printStackTrace();
		}
	}
}
