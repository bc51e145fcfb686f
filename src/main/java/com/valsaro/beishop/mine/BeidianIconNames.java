/*
 * Maps eight integer codes to icon name strings in a static SparseArrayCompat that is filled once,
 * at class load. Each name is "beidian_" followed by the code and an "s". Callers look names up
 * with ICON_NAMES.get(code), which returns null for any code not put here.
 */
package com.valsaro.beishop.mine;

import androidx.collection.SparseArrayCompat;

public class BeidianIconNames {

    public static final int CODE_132 = 132;
    public static final int CODE_134 = 134;

    public static final int CODE_215 = 215;
    public static final int CODE_216 = 216;
    public static final int CODE_228 = 228;
    public static final int CODE_236 = 236;
    public static final int CODE_242 = 242;
    public static final int CODE_245 = 245;

    public static final SparseArrayCompat<String> ICON_NAMES = new SparseArrayCompat<>();

    static {
        ICON_NAMES.put(CODE_228, "beidian_228s");
        ICON_NAMES.put(CODE_216, "beidian_216s");
        ICON_NAMES.put(CODE_215, "beidian_215s");
        ICON_NAMES.put(CODE_132, "beidian_132s");
        ICON_NAMES.put(CODE_134, "beidian_134s");
        ICON_NAMES.put(CODE_236, "beidian_236s");
        ICON_NAMES.put(CODE_242, "beidian_242s");
        ICON_NAMES.put(CODE_245, "beidian_245s");

    }

}
