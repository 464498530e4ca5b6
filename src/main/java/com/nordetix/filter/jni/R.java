package com.nordetix.filter.jni;

public final class R {

    /**
     * Android resource id constants; the values must match the app's compiled resources.
     */
    public static final class drawable {
        public static final int ic_launcher=0x7f0200d4;
    }

    /**
     * Android resource id constant; it must match the app's compiled resource table.
     */
    public static final class string {
        public static final int app_name=0x7f0b0012;
    }

    /**
     * Android resource id constants; they must match the app's compiled resource table.
     */
    public static final class style {
        public static final int AppBaseTheme=0x7f0c012c;
        public static final int AppTheme=0x7f0c012d;
    }
}
