// Stand-in for the ad SDK's native ad. The stand-in serves no ads, so this ad has no content.
package com.nordetix.ad.bean;

import android.view.View;

public class NativeAd {

    /** Shows this ad in the view; an ad without content leaves the view as it is. */
    public void showIn(View view) {
    }
}
