/*
 * Maps four integer image-size codes to name strings. The map is filled once in a static block,
 * and the private constructor stops the class from being instantiated.
 */
package com.valsaro.beishop.fanli;

import androidx.collection.SparseArrayCompat;

public final class ImageSizeNames {

    public static final int CODE_256 = 256;
    public static final int CODE_260 = 260;
    public static final int CODE_261 = 261;
    public static final int CODE_263 = 263;

    /**
     * A lookup for a code never put here, such as 257, returns null.
     */
    public static final SparseArrayCompat<String> SIZE_NAMES = new SparseArrayCompat<>();

    static {
        SIZE_NAMES.put(CODE_256, "beidian_256s");
        SIZE_NAMES.put(CODE_263, "beidian_263s");
        SIZE_NAMES.put(CODE_260, "beidian_260s");
        SIZE_NAMES.put(CODE_261, "beidian_261s");
    }

    private ImageSizeNames() {}
}
