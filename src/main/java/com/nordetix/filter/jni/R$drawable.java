package com.nordetix.filter.jni;

/**
 * Android resource id constants; the values must match the app's compiled resources.
 */
public final class R$drawable {
    public static final int ic_launcher=0x7f0200d4;
}
