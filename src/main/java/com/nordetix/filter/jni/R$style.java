package com.nordetix.filter.jni;

/**
 * Android resource id constants; they must match the app's compiled resource table.
 */
public final class R$style {
    public static final int AppBaseTheme=0x7f0c012c;
    public static final int AppTheme=0x7f0c012d;
}
