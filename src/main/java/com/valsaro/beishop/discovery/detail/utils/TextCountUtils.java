package com.valsaro.beishop.discovery.detail.utils;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Counts travel as text ("12", or an already shortened "1.2万"); plain numbers are counted up
 * and down here, shortened ones are left as they are.
 */
public final class TextCountUtils {

    private TextCountUtils() {
    }

    private static boolean isNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            Integer.parseInt(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The count as a number; 0 when it is empty or not a plain number.
     */
    public static int toInt(String count) {
        return isNumber(count) ? Integer.parseInt(count.trim()) : 0;
    }

    public static String incrementCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "1";
        }
        if (!isNumber(count)) {
            return count;
        }
        return String.valueOf(toInt(count) + 1);
    }

    public static String decrementCount(String count) {
        if (!isNumber(count)) {
            return count;
        }
        return String.valueOf(Math.max(0, toInt(count) - 1));
    }

    /**
     * Shows the label when there is no count (empty or 0), else the count.
     */
    public static void setCountText(TextView textView, String count, int labelResId) {
        if (textView == null) {
            return;
        }
        setCountText(textView, count, textView.getResources().getString(labelResId), false);
    }

    /**
     * Shows the label when there is no count (empty or 0); else the count, after the label when
     * showPrefix is set.
     */
    public static void setCountText(TextView textView, String count, String label, boolean showPrefix) {
        if (textView == null) {
            return;
        }
        boolean noCount = TextUtils.isEmpty(count) || (isNumber(count) && toInt(count) <= 0);
        if (noCount) {
            textView.setText(label);
        } else if (showPrefix) {
            textView.setText(label + " " + count);
        } else {
            textView.setText(count);
        }
    }
}
