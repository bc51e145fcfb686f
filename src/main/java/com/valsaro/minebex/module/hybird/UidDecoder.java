package com.valsaro.minebex.module.hybird;

import android.content.Context;

import com.valsaro.minebex.utils.SecurityUtils;

/**
 * Opens a uid that a route carries encoded (its "euid" parameter): the app's encrypted text of the
 * uid, see SecurityUtils.
 */
public class UidDecoder {

    /** The plain uid, or null when encoded is empty or not such a value. */
    public static String decode(String encoded, Context context) {
        return SecurityUtils.decrypt(encoded);
    }
}
