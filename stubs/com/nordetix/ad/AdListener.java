// Stand-in for the ad SDK's load listener: onAdLoaded(NativeAd) receives a loaded native ad;
// subclasses override it and call super.
package com.nordetix.ad;

import com.nordetix.ad.bean.NativeAd;

public class AdListener {
    public AdListener() {
    }

    public void onAdLoaded(NativeAd nativeAd) {
    }
}
