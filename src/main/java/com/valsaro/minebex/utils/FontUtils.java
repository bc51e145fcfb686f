package com.valsaro.minebex.utils;

import android.content.res.Resources;
import android.graphics.Typeface;

/**
 * The typeface for titles and tabs. The app ships no font file of its own, so this is the
 * system's sans-serif face, in the style asked for.
 */
public class FontUtils {

    public static Typeface getTypeface(Resources resources) {
        return getTypeface(resources, Typeface.NORMAL);
    }

    public static Typeface getTypeface(Resources resources, int style) {
        return Typeface.create(Typeface.SANS_SERIF, style);
    }
}
