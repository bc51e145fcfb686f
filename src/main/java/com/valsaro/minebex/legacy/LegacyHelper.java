/*
 * Deprecated entry points with empty bodies, so calling either one has no effect.
 */
package com.valsaro.minebex.legacy;

import android.content.Context;

@Deprecated
public class LegacyHelper {
    @Deprecated
    public static void init(Context context) {
    }

    @Deprecated
    public static void initWithParams(Context context, int code, String... params) {
    }
}
