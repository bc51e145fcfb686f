package com.valsaro.beishop.store.fgsetting;

import android.text.InputFilter;
import android.text.Spanned;

import com.valsaro.minebex.utils.ToastUtils;

/**
 * Caps the text at maxLength characters; input that would go past the cap is cut and the
 * message is shown.
 */
public class LengthLimitFilter implements InputFilter {

    private final int maxLength;
    private final String message;

    public LengthLimitFilter(int maxLength, String message) {
        this.maxLength = maxLength;
        this.message = message;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        ToastUtils.show(message);
        if (keep <= 0) {
            return "";
        }
        keep += start;
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            --keep;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
