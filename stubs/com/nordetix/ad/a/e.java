// Stand-in for the ad SDK's load listener (com.nordetix.ad.a.e): a(n) receives a loaded native
// ad; subclasses override it and call super.
package com.nordetix.ad.a;

import com.nordetix.ad.bean.n;

public class e {
    public e() {
    }

    public void a(n nativeAd) {
    }
}
