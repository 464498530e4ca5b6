// Stand-in for the ad SDK's banner view (com.nordetix.ad.widget.SmartBannerLayout), usable from
// XML. It serves no ads, so it stays empty; resume and pause have nothing to do.
package com.nordetix.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartBannerLayout extends FrameLayout {

    public SmartBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        removeAllViews();
    }
}
