package com.valsaro.android.uranus;

import android.os.Build;

import java.util.Locale;

/**
 * What the device offers for push: its vendor type, in the channel numbering of Uranus
 * (1 xiaomi, 2 oppo, 5 vivo, 7 huawei, 0 anything else).
 */
public class UranusState {

    public static final int MOBILE_OTHER = 0;
    public static final int MOBILE_XIAOMI = 1;
    public static final int MOBILE_OPPO = 2;
    public static final int MOBILE_VIVO = 5;
    public static final int MOBILE_HUAWEI = 7;

    private static volatile int mobileType = -1;

    /** The vendor type of this device, read once from Build. */
    public static int getMobileType() {
        if (mobileType < 0) {
            mobileType = detect(Build.MANUFACTURER, Build.BRAND);
        }
        return mobileType;
    }

    /** The channel push runs on. */
    public static int getPushType() {
        return Uranus.detectChannel();
    }

    static int detect(String manufacturer, String brand) {
        String m = (manufacturer == null ? "" : manufacturer).toLowerCase(Locale.US);
        String b = (brand == null ? "" : brand).toLowerCase(Locale.US);
        if (m.contains("huawei") || b.contains("huawei") || b.contains("honor")) {
            return MOBILE_HUAWEI;
        }
        if (m.contains("xiaomi") || b.contains("xiaomi") || b.contains("redmi")) {
            return MOBILE_XIAOMI;
        }
        if (m.contains("oppo") || b.contains("oppo") || b.contains("realme") || b.contains("oneplus")) {
            return MOBILE_OPPO;
        }
        if (m.contains("vivo") || b.contains("vivo")) {
            return MOBILE_VIVO;
        }
        return MOBILE_OTHER;
    }
}
