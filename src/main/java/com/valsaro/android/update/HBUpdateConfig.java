package com.valsaro.android.update;

/**
 * Update settings: whether a found update is handed to the YYB app store (when it is installed)
 * instead of being downloaded, and the store's deep link and source tag.
 */
public class HBUpdateConfig {

    /** Package of the YYB app store. */
    public static final String YYB_PACKAGE = "com.tencent.android.qqdownloader";

    private static volatile boolean isOpenYybUpdate;
    private static volatile String mYybVia;
    private static volatile String mTmastUri;

    public static void setIsOpenYybUpdate(boolean open) {
        isOpenYybUpdate = open;
    }

    public static boolean isOpenYybUpdate() {
        return isOpenYybUpdate;
    }

    public static void setmYybVia(String via) {
        mYybVia = via;
    }

    public static String getmYybVia() {
        return mYybVia;
    }

    public static void setmTmastUri(String uri) {
        mTmastUri = uri;
    }

    public static String getmTmastUri() {
        return mTmastUri;
    }
}
