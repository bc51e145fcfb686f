package com.minebex.android.hbautumn.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Template lengths. A length is a number with an optional "px" or "dp" unit; both mean dp
 * (CSS pixels). A value may be an arithmetic expression of lengths and numbers with + - * /
 * and parentheses, e.g. the scaled form StyleManager writes, "12px*1.44/3.0", or "-4px".
 */
public class DimensionConverter {

    /** The value in dp. Throws NumberFormatException for text that is no length. */
    public static float toDp(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            throw new NumberFormatException("empty length");
        }
        Parser parser = new Parser(value.trim().toLowerCase());
        float result = parser.expression();
        parser.skipSpaces();
        if (parser.pos != parser.text.length()) {
            throw new NumberFormatException("not a length: " + value);
        }
        return result;
    }

    /** The value in whole pixels on this screen. */
    public static int toPx(Context context, String value) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(toDp(context, value) * density);
    }

    private static final class Parser {
        final String text;
        int pos;

        Parser(String text) {
            this.text = text;
        }

        void skipSpaces() {
            while (pos < text.length() && text.charAt(pos) == ' ') {
                pos++;
            }
        }

        boolean eat(char c) {
            skipSpaces();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        float expression() {
            float value = term();
            while (true) {
                if (eat('+')) {
                    value += term();
                } else if (eat('-')) {
                    value -= term();
                } else {
                    return value;
                }
            }
        }

        float term() {
            float value = factor();
            while (true) {
                if (eat('*')) {
                    value *= factor();
                } else if (eat('/')) {
                    value /= factor();
                } else {
                    return value;
                }
            }
        }

        float factor() {
            if (eat('+')) {
                return factor();
            }
            if (eat('-')) {
                return -factor();
            }
            if (eat('(')) {
                float value = expression();
                if (!eat(')')) {
                    throw new NumberFormatException("missing ) in " + text);
                }
                return value;
            }
            skipSpaces();
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw new NumberFormatException("not a length: " + text);
            }
            float value = Float.parseFloat(text.substring(start, pos));
            if (text.startsWith("px", pos) || text.startsWith("dp", pos)) {
                pos += 2;
            }
            return value;
        }
    }
}
