// Stand-in for the ad SDK's Facebook native ad, a kind of NativeAd.
package com.nordetix.ad.bean;

public class FacebookNativeAd extends NativeAd {
}
