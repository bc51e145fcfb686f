/*
 * Applies a merged style object to a TextView. It covers line limits, strike-through and
 * underline, ellipsizing, boldness, font size in dp, gravity from text-align, and text color. The
 * font size, color and weight helpers return fallbacks when a key is missing or unparsable.
 * Typeface, size, gravity, color and font padding are set on every non-empty call, so these reset
 * to defaults when their keys are absent.
 */
package com.minebex.android.hbautumn.styles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.minebex.android.hbautumn.utils.DimensionConverter;
import com.minebex.android.hbautumn.utils.StyleParser;
import com.google.gson.JsonObject;

/**
 * 文本样式处理
 */
public class TextStyle {

    private static final String FONT_SIZE = "font-size";
    private static final String COLOR = "color";
    private static final String TEXT_ALIGN = "text-align";
    private static final String LINE_NUMBER = "line-number";
    private static final String STRIKETHROUGH = "strikethrough";
    private static final String UNDERLINE = "underline";
    private static final String TEXT_OVERFLOW = "text-overflow";
    private static final String FONT_WEIGHT = "font-weight";
    private static final String TEXT_DECORATION = "text-decoration";
    /**
     * Font size in dp, used when no font-size is given or it fails to convert.
     */
    private static final int DEFAULT_FONT_SIZE = 12;

    public static void applyTextStyle(TextView textView, JsonObject styleElement) {
        // A null or empty style returns early, leaving every property of the view untouched.
        if (styleElement == null || styleElement.size() == 0) {
            return;
        }

        int fontSize = resolveFontSize(textView.getContext(), styleElement);
        int color = resolveColor(styleElement);
        String textAlign = styleElement.has(TEXT_ALIGN) ? styleElement.get(TEXT_ALIGN).getAsString() : null;

        if (styleElement.has(LINE_NUMBER)) {
            textView.setMaxLines(styleElement.get(LINE_NUMBER).getAsInt());
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Only the key's presence is checked, so any value turns the flag on. Flags are OR-ed into
        // the existing ones and never cleared, so a reused TextView keeps earlier decorations.
        if (styleElement.has(STRIKETHROUGH)) {
            textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (styleElement.has(UNDERLINE)) {
            textView.getPaint().setFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        if (styleElement.has(TEXT_DECORATION)) {
            String value = styleElement.get(TEXT_DECORATION).getAsString();
            if ("line-through".equalsIgnoreCase(value)) {
                textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else if ("underline".equalsIgnoreCase(value)) {
                textView.getPaint().setFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }
        // Runs after the line-number step, so "clip" removes the ellipsis set there. Any other
        // value forces an end ellipsis.
        if (styleElement.has(TEXT_OVERFLOW)) {
            String textOverFlow = styleElement.get(TEXT_OVERFLOW).getAsString();
            if (TextUtils.equals(textOverFlow, "clip")) {
                try {
                    textView.setEllipsize(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        textView.setTypeface(null, isBold(styleElement) ? Typeface.BOLD : Typeface.NORMAL);
        // -1 from resolveFontSize means missing or failed, and falls back to 12 dp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize != -1 ? fontSize : DEFAULT_FONT_SIZE);
        applyGravity(textView, textAlign);
        try {
            textView.setTextColor(color);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        textView.setIncludeFontPadding(false);
    }

    /**
     * "left", null and any unrecognized value all give left alignment, centered vertically.
     * "inherit" keeps that gravity and, on API 17 and later, also sets inherited text alignment.
     */
    private static void applyGravity(TextView textView, String textAlign) {
        if ("left".equals(textAlign)) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if ("right".equals(textAlign)) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else if ("center".equals(textAlign)) {
            textView.setGravity(Gravity.CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if ("inherit".equals(textAlign)) {
                textView.setTextAlignment(TextView.TEXT_ALIGNMENT_INHERIT);
            }
        }
    }

    /**
     * Returns -1 when the key is missing or conversion throws. The float result is truncated, so
     * 14.6 becomes 14.
     */
    public static int resolveFontSize(Context context, JsonObject styleElement) {
        int fontSize = -1;
        if (styleElement.has(FONT_SIZE)) {
            try {
                fontSize = (int) DimensionConverter.toDp(context, styleElement.get(FONT_SIZE).getAsString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fontSize;
    }

    public static int resolveColor(JsonObject styleElement) {
        // Fallback color used when the key is missing or parseColor throws.
        int color = -8355712;
        if (styleElement.has(COLOR)) {
            try {
                color = StyleParser.parseColor(styleElement.get(COLOR).getAsString());
            } catch (Exception e) {
                e.printStackTrace();
                color = -8355712;
            }
        }
        return color;
    }

    /**
     * Bold only for a primitive whose integer value is at least 700. "700" as a string parses to
     * 700 and counts. "bold" throws NumberFormatException inside getAsInt, which is caught, so it
     * returns false.
     */
    public static boolean isBold(JsonObject styleElement) {
        if (styleElement.has(FONT_WEIGHT)) {
            try {
                if (styleElement.get(FONT_WEIGHT).isJsonPrimitive() && styleElement.get(FONT_WEIGHT).getAsInt() >= 700) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
