package com.valsaro.minebex.utils;

import android.content.Context;

/** Puts plain text on the clipboard, under a label. */
public class ClipboardUtils {

    public static void copyText(Context context, String text, String label) {
        DisplayUtils.copyToClipboard(context, text, label);
    }

    public static void copyToClipboard(Context context, String text, String label) {
        DisplayUtils.copyToClipboard(context, text, label);
    }
}
