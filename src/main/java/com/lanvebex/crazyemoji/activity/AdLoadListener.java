/*
 * Sizes the ad cover to the gallery's inner width at a 16:9 ratio once a native ad has loaded,
 * then renders the ad into the activity's ad container.
 */
package com.lanvebex.crazyemoji.activity;

import android.view.ViewGroup;

import com.lanvebex.crazyemoji.R;
import com.nordetix.ad.AdListener;
import com.nordetix.ad.bean.FacebookNativeAd;
import com.nordetix.ad.bean.NativeAd;

class AdLoadListener extends AdListener {
	final OperationActivity activity;

	AdLoadListener(OperationActivity operationActivity) {
		activity = operationActivity;
	}

	@Override
	public void onAdLoaded(NativeAd nativeAd) {
		super.onAdLoaded(nativeAd);
		try {
			// The width is the screen width minus the gallery's left padding on both sides. For
			// example, 1080 px with 24 px padding gives 1032 px, and 0.5625 × 1032 truncates to
			// 580 px tall.
			int width = activity.getResources().getDisplayMetrics().widthPixels
					- 2 * activity.getResources().getDimensionPixelSize(
							R.dimen.main_gallery_padding_left);
			ViewGroup.LayoutParams layoutParams = activity.adCoverView
					.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = (int) (0.5625F * width);
			activity.adCoverView.setLayoutParams(layoutParams);
			nativeAd.showIn(activity.adView);
			// For this ad subtype, the title becomes the ad flag string and one container's child
			// views are removed.
			if (nativeAd instanceof FacebookNativeAd) {
				activity.adTitleView.setText(
						activity.getString(R.string.ad_flag_title));
				((ViewGroup) activity.adView.findViewById(2131361815)).removeAllViews();
			}
		} catch (Exception exception) {
			// Any failure while laying out or showing the ad is only logged, so the screen keeps
			// working without it.
			exception.printStackTrace();
		}
	}
}
