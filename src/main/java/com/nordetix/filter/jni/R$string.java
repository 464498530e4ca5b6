package com.nordetix.filter.jni;

/**
 * Android resource id constant; it must match the app's compiled resource table.
 */
public final class R$string {
    public static final int app_name=0x7f0b0012;
}
