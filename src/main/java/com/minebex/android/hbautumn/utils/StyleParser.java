/*
 * Parses style strings: CSS-like box shorthand into four strings or pixel floats, and color text
 * into an ARGB int. parseFloatBox builds on parseBoxValues and converts each part with
 * DimensionConverter.toPx. parseColor handles rgb(), rgba() and three-digit hex itself and hands
 * every other form to Color.parseColor.
 */
package com.minebex.android.hbautumn.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Size;

public class StyleParser {
    /**
     * Expands whitespace-separated parts like CSS margin shorthand: "4px" fills all four, "1px
     * 2px" gives {1px,2px,1px,2px}, "1px 2px 3px" gives {1px,2px,3px,2px}, and parts beyond four
     * are ignored. Null or empty input returns the defaultValue array itself.
     */
    public static String[] parseBoxValues(String string, String[] defaultValue) {
        if (TextUtils.isEmpty(string)) {
            return defaultValue;
        }
        // A leading space yields an empty first part, since split keeps leading empty strings.
        String[] parts = string.split("\\s+");
        String[] values = defaultValue;
        if (parts != null && parts.length != 0) {
            values = new String[4];
            if (parts.length == 1) {
                values[0] = parts[0];
                values[1] = parts[0];
                values[2] = parts[0];
                values[3] = parts[0];
            } else if (parts.length == 2) {
                values[0] = parts[0];
                values[1] = parts[1];
                values[2] = parts[0];
                values[3] = parts[1];
            } else if (parts.length == 3) {
                values[0] = parts[0];
                values[1] = parts[1];
                values[2] = parts[2];
                values[3] = parts[1];
            } else {
                values[0] = parts[0];
                values[1] = parts[1];
                values[2] = parts[2];
                values[3] = parts[3];
            }
        }
        return values;
    }

    public static String[] parseBoxValues(String string) {
        return parseBoxValues(string, new String[]{"0px", "0px", "0px", "0px"});
    }

    public static float[] parseFloatBox(String value, Context context) {
        float[] result = new float[4];
        // Any of + - * / sends the whole string to toPx as one expression and copies the result to
        // all four sides, so a negative value such as "-4px 2px" also takes this path. value must
        // not be null.
        if (value.contains("+") || value.contains("-") || value.contains("*") || value.contains("/")) {
            int parsed = DimensionConverter.toPx(context, value);
            for (int i = 0; i < 4; i++) {
                result[i] = parsed;
            }
        } else {
            String[] raw = parseBoxValues(value);
            // parseBoxValues returns four entries here, because its default array also has four.
            for (int i = 0; i < raw.length && i < 4; i++) {
                result[i] = DimensionConverter.toPx(context, raw[i]);
            }
        }
        return result;
    }

    /**
     * 参数值: `rgb(255,0,0)`, `rgba(255,0,0,0.5)`, `#f00`, `#ff0000`, `red`
     * Result is Color.alpha|red.color|green.color|blue.color
     */
    @ColorInt
    public static int parseColor(@Size(min = 1) String color) {
        // Components must be plain integers without spaces, since Integer.valueOf does not trim,
        // so "rgb(255, 0, 0)" throws IllegalArgumentException. Each component is masked to 8 bits;
        // rgb(255,0,0) gives 0xffff0000.
        if (color.startsWith("rgb(") && color.endsWith(")")) {
            String substring = color.substring("rgb(".length(), color.length() - 1);
            String[] parts = substring.split(",");
            if (parts.length != 3) {
                throw new IllegalArgumentException("Unknown color");
            }
            int r;
            int g;
            int b;
            try {
                int i = 0;
                r = Integer.valueOf(parts[i++]);
                g = Integer.valueOf(parts[i++]);
                b = Integer.valueOf(parts[i++]);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Unknown color");
            }
            return 0xff << 24 | (r << 16 & 0x00ff0000) | (g << 8 & 0x0000ff00) | (b & 0x000000ff);
        } else if (color.startsWith("rgba(") && color.endsWith(")")) {
            String substring = color.substring("rgba(".length(), color.length() - 1);
            String[] parts = substring.split(",");
            if (parts.length != 4) {
                throw new IllegalArgumentException("Unknown color");
            }
            int r;
            int g;
            int b;
            float alpha;
            try {
                int i = 0;
                r = Integer.valueOf(parts[i++]);
                g = Integer.valueOf(parts[i++]);
                b = Integer.valueOf(parts[i++]);
                alpha = Float.valueOf(parts[i++]);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Unknown color");
            }
            // Alpha is scaled to 0..255 and rounded: 0.5 gives (int)(127.5 + 0.5) = 128, which is
            // 0x80.
            return (int)(alpha * 255 + 0.5f) << 24 | (r << 16 & 0x00ff0000) | (g << 8 & 0x0000ff00) | (b & 0x000000ff);
        } else if (color.length() == 4 && color.charAt(0) == '#') {
            // short hex form: each digit is expanded to two (0xf * 17 == 0xff)
            int i = Integer.parseInt(color.substring(1), 16);
            // For "#f80" the parsed value is 0xf80, giving r 0xf, g 0x8 and b 0x0, which expand to
            // 0xffff8800.
            int r = (i >> 8) & 0x0f;
            int g = (i >> 4) & 0x0f;
            int b = i & 0x0f;
            return 0xff << 24 | (r * 17 << 16 & 0x00ff0000) | (g * 17 << 8 & 0x0000ff00) | (b * 17 & 0x000000ff);
        } else {
            // Covers forms such as "#ff0000" and color names; Color.parseColor throws
            // IllegalArgumentException for text it does not recognize.
            return Color.parseColor(color);
        }
    }
}
