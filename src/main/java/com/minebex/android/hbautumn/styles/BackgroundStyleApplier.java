/*
 * Builds a view's background, border, corner radii and linear gradient from a JSON map of CSS-like
 * style keys, then applies opacity, a background image and a box shadow. applyStyle reads every
 * supported key first, creates a single GradientDrawable only when one of the drawable-related
 * keys is present, and sets it as the background. The shadow step runs last and receives the same
 * corner-radius array used for the drawable. The opacity, image and shadow steps run even when no
 * drawable is built. applyLinearGradient only writes orientation and colors into the drawable that
 * applyStyle passes in.
 */
package com.minebex.android.hbautumn.styles;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.utils.AutumnImageLoader;
import com.minebex.android.hbautumn.utils.DimensionConverter;
import com.minebex.android.hbautumn.utils.StyleParser;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public class BackgroundStyleApplier {
    /**
     * A null or empty style map leaves the view untouched. Where a standard key and its "-autumn-"
     * variant are both present, the standard key wins.
     */
    public static void applyStyle(View target, JsonObject styles) {
        if (styles != null && styles.size() != 0) {
            // -1 marks "not set", so the range check further down skips setAlpha when no opacity
            // key exists.
            float opacity = -1f;
            String backgroundColor = null;
            String borderColor = null;
            String borderRadius = null;
            String borderWidth = null;
            String backgroundImage = null;
            String boxShadow = null;
            String backgroundStr = null;

            if (styles.has("background-color")) {
                backgroundColor = styles.get("background-color").getAsString();
            }

            if (styles.has("border-color")) {
                borderColor = styles.get("border-color").getAsString();
            }

            if (styles.has("border-width")) {
                borderWidth = styles.get("border-width").getAsString();
            } else if (styles.has("-autumn-border-width")) {
                borderWidth = styles.get("-autumn-border-width").getAsString();
            }

            if (styles.has("background-image")) {
                backgroundImage = styles.get("background-image").getAsString();
                // The raw image value is stored on the view under a resource id before loading, so
                // it stays readable from the view later.
                target.setTag(R.id.autumn_background_image, backgroundImage);
            }

            if (styles.has("border-radius")) {
                borderRadius = styles.get("border-radius").getAsString();
            } else if (styles.has("-autumn-border-radius")) {
                borderRadius = styles.get("-autumn-border-radius").getAsString();
            }

            if (styles.has("opacity")) {
                opacity = styles.get("opacity").getAsFloat();
            }

            if (styles.has("box-shadow")) {
                boxShadow = styles.get("box-shadow").getAsString();
            }

            if (styles.has("background")) {
                backgroundStr = styles.get("background").getAsString();
            }

            // Eight entries, matching setCornerRadii's x/y pair per corner. It stays all zeros
            // when no radius is given, and the box shadow still receives it.
            float[] radius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            // A border counts only when both width and color are present. Without any of these
            // keys the existing background is left in place.
            if (!TextUtils.isEmpty(backgroundColor)
                    || ((!TextUtils.isEmpty(borderWidth)
                    && !TextUtils.isEmpty(borderColor)))
                    || !TextUtils.isEmpty(borderRadius) || !TextUtils.isEmpty(backgroundStr)) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                if (!TextUtils.isEmpty(backgroundColor)) {
                    // An unparseable color is skipped, so the drawable keeps its default fill and
                    // the other properties still apply.
                    try {
                        gradientDrawable.setColor(StyleParser.parseColor(backgroundColor));
                    } catch (IllegalArgumentException ignored) {
                    }
                }

                if (!TextUtils.isEmpty(borderWidth)
                        && !TextUtils.isEmpty(borderColor)) {
                    try {
                        gradientDrawable.setStroke(DimensionConverter.toPx(target.getContext(), borderWidth),
                                StyleParser.parseColor(borderColor));
                    } catch (IllegalArgumentException ignored) {
                    }
                }

                if (!TextUtils.isEmpty(borderRadius)) {
                    // parseFloatBox must return at least four values, since indexes 0 to 3 are
                    // read below. For example, values a,b,c,d fill radius as a,a,b,b,c,c,d,d.
                    float[] parsedRadius = StyleParser.parseFloatBox(borderRadius, target.getContext());
                    // each corner radius fills both its x and y entries
                    for (int i = 0; i < radius.length; i++) {
                        radius[i] = parsedRadius[i / 2];
                    }
                    gradientDrawable.setCornerRadii(radius);
                }

                if (!TextUtils.isEmpty(backgroundStr)) {
                    applyLinearGradient(gradientDrawable, backgroundStr);
                }

                // setBackground exists only from API 16; older releases need
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    target.setBackground(gradientDrawable);
                } else {
                    target.setBackgroundDrawable(gradientDrawable);
                }
            }
            if (!TextUtils.isEmpty(backgroundImage)) {
                AutumnImageLoader.loadImage(target, backgroundImage);
            }
            // Values outside 0..1 are ignored rather than clamped, so 0.5 applies and 1.5 leaves
            // alpha unchanged.
            if (opacity >= 0 && opacity <= 1) {
                target.setAlpha(opacity);
            }
            if (!TextUtils.isEmpty(boxShadow)) {
                BoxShadowSetter.setBoxShadow(target, boxShadow, radius);
            }
        }
    }

    private static void applyLinearGradient(GradientDrawable gradientDrawable,
                                            String backgroundStr) {
        // GradientDrawable.setOrientation and setColors need API 16, so below that the solid color
        // or border is left as it is.
        if (TextUtils.isEmpty(backgroundStr)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        backgroundStr = backgroundStr.trim();
        if (backgroundStr.startsWith("linear-gradient")) {
            // For "linear-gradient(to right, #fff, #000)", start is 16 and end is the final index,
            // giving "to right, #fff, #000". With no ")", end is -1 and the method returns.
            int start = backgroundStr.indexOf("(") + 1;
            int end = backgroundStr.lastIndexOf(")");
            if (end < start) {
                return;
            }
            backgroundStr = backgroundStr.substring(start, end).trim();
            // Commas and surrounding spaces split the arguments, so the example gives ["to right",
            // "#fff", "#000"].
            String[] split = backgroundStr.split("\\s*,\\s*");
            List<String> list = Arrays.asList(split);
            if (list != null && list.size() > 0) {
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                String orientationValue = list.get(0).trim();
                if (!TextUtils.isEmpty(orientationValue)) {
                    // All whitespace is removed before matching, so "to right" becomes "toright".
                    // Unmatched text keeps the LEFT_RIGHT default.
                    orientationValue = orientationValue.replaceAll("\\s*", "").toLowerCase();
                    switch (orientationValue) {
                        case "torighttop":
                        case "totopright":
                            orientation = GradientDrawable.Orientation.BL_TR;
                            break;
                        case "toleftbottom":
                        case "tobottomleft":
                            orientation = GradientDrawable.Orientation.TR_BL;
                            break;
                        case "totopleft":
                        case "tolefttop":
                            orientation = GradientDrawable.Orientation.BR_TL;
                            break;
                        case "torightbottom":
                        case "tobottomright":
                            orientation = GradientDrawable.Orientation.TL_BR;
                            break;
                        case "totop":
                            orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                            break;
                        case "tobottom":
                            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                            break;
                        case "toleft":
                            orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                            break;
                        case "toright":
                            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                            break;
                        default:
                            break;
                    }
                }

                // The first entry is always treated as the direction, so only the remaining
                // entries are read as colors.
                List<String> subList = list.subList(1, list.size());
                // The array holds at least two slots and is prefilled with white. A single color
                // "#f00" therefore yields [red, white].
                int[] colors = new int[subList.size() >= 2 ? subList.size() : 2];
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = Color.WHITE;
                }
                // A parse failure stops the loop but keeps the colors already parsed. Later slots
                // stay white, and the gradient is still applied.
                try {
                    for (int i = 0; i < subList.size(); i++) {
                        colors[i] = StyleParser.parseColor(subList
                                .get(i).trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gradientDrawable.setOrientation(orientation);
                gradientDrawable.setColors(colors);
            }
        }
    }
}
