// Stand-in for the ad SDK's com.nordetix.ad.AdHelper. It serves no ads: load() makes an empty
// native ad and show() hands it to the listener, so the app's own ad code runs.
package com.nordetix.ad;

import android.content.Context;

import com.nordetix.ad.bean.NativeAd;

public class AdHelper {
    private AdListener listener;
    private NativeAd ad;

    private AdHelper(AdListener listener) {
        this.listener = listener;
    }

    /** The second listener would hear from a fallback ad source; the stand-in has none. */
    public static AdHelper create(Context context, AdListener listener,
            AdListener fallbackListener) {
        return new AdHelper(listener);
    }

    public void load() {
        ad = new NativeAd();
    }

    public void show() {
        if (ad != null && listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    public void destroy() {
        ad = null;
        listener = null;
    }
}
