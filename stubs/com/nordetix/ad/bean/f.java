// Stand-in for the ad SDK's Facebook native ad (com.nordetix.ad.bean.f), a kind of n.
package com.nordetix.ad.bean;

public class f extends n {
}
