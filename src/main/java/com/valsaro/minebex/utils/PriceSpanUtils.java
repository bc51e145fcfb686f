package com.valsaro.minebex.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/** A price in cents as styled text: the currency sign small, the amount (in yuan) at sizeSp. */
public class PriceSpanUtils {

    public static CharSequence buildPriceSpan(String prefix, long cents, float sizeSp) {
        String sign = prefix == null ? "" : prefix;
        String amount = DisplayUtils.formatPrice(cents, 100);
        SpannableString text = new SpannableString(sign + amount);
        int size = Math.round(sizeSp);
        text.setSpan(new AbsoluteSizeSpan(Math.max(1, size * 2 / 3), true), 0, sign.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(size, true), sign.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

}
