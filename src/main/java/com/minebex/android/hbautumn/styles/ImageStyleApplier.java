/*
 * Applies CSS-like style keys from a JSON object to an AtmnImageView: border width, border color,
 * corner radii, scale type and box shadow. Each value is read first, with defaults when its key is
 * absent, and then applied. The corner radii parsed for the border are reused for the shadow, so
 * radius parsing must run before the shadow step.
 */
package com.minebex.android.hbautumn.styles;

import android.text.TextUtils;
import android.widget.ImageView;

import com.minebex.android.hbautumn.utils.DimensionConverter;
import com.minebex.android.hbautumn.utils.StyleParser;
import com.minebex.android.hbautumn.view.AtmnImageView;
import com.google.gson.JsonObject;

/**
 * Stateless helper whose key constants name the JSON properties it reads.
 */
public class ImageStyleApplier {
    private static final String borderWidthKey = "border-width";
    private static final String autumnBorderWidthKey = "-autumn-border-width";
    private static final String borderColorKey = "border-color";
    private static final String borderRadiusKey = "border-radius";
    private static final String autumnBorderRadiusKey = "-autumn-border-radius";
    private static final String contentModeKey = "content-mode";
    private static final String boxShadowKey = "box-shadow";

    public static void applyStyle(AtmnImageView view, JsonObject jsonObject) {
        // A null or empty object returns at once, leaving every earlier setting on the view
        // unchanged rather than resetting it.
        if (jsonObject == null || jsonObject.size() == 0) {
            return;
        }
        float borderWidth = 0;
        float [] borderRadius = new float[]{0, 0, 0, 0};
        // The plain key wins over the -autumn- prefixed key when both are present; the same order
        // applies to the radius keys.
        if (jsonObject.has(borderWidthKey)) {
            borderWidth = DimensionConverter.toPx(view.getContext(), jsonObject.get(borderWidthKey).getAsString());

        } else if (jsonObject.has(autumnBorderWidthKey)) {
            borderWidth = DimensionConverter.toPx(view.getContext(), jsonObject.get(autumnBorderWidthKey).getAsString());
        }
        String borderRadiusStr = "";
        if (jsonObject.has(borderRadiusKey)) {
            borderRadiusStr = jsonObject.get(borderRadiusKey).getAsString();
        } else if (jsonObject.has(autumnBorderRadiusKey)) {
            borderRadiusStr = jsonObject.get(autumnBorderRadiusKey).getAsString();
        }
        String borderColor = "";
        if (jsonObject.has(borderColorKey)) {
            borderColor = jsonObject.get(borderColorKey).getAsString();
        }
        // The default "fitCenter" matches no case below, so it yields FIT_CENTER in the same way
        // as any unlisted mode.
        String contentMode = "fitCenter";
        if (jsonObject.has(contentModeKey)) {
            contentMode = jsonObject.get(contentModeKey).getAsString();
        }
        String boxShadow = "";
        if (jsonObject.has(boxShadowKey)) {
            boxShadow = jsonObject.get(boxShadowKey).getAsString();
        }
        // unknown content modes fall back to FIT_CENTER
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        switch (contentMode) {
            case "redraw":
                scaleType = ImageView.ScaleType.MATRIX;
                break;
            case "center":
                scaleType = ImageView.ScaleType.CENTER;
                break;
            case "top-left":
                scaleType = ImageView.ScaleType.FIT_START;
                break;
            case "bottom-right":
                scaleType = ImageView.ScaleType.FIT_END;
                break;
            case "scale-fill":
                scaleType = ImageView.ScaleType.FIT_XY;
                break;
            case "scale-aspect-fill":
                scaleType = ImageView.ScaleType.CENTER_CROP;
                break;
            case "scale-aspect-fit":
                scaleType = ImageView.ScaleType.CENTER_INSIDE;
                break;
        }
        view.setBorderWidth(borderWidth);
        // Any exception from parsing or setting the color is printed and swallowed, so the radius,
        // scale and shadow steps still run.
        try {
            view.setBorderColor(StyleParser.parseColor(borderColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(borderRadiusStr)) {
            // The first four entries of the parsed box are passed to setCornerRadii in that same
            // order.
            borderRadius = StyleParser.parseFloatBox(borderRadiusStr, view.getContext());
            view.setCornerRadii(borderRadius[0], borderRadius[1], borderRadius[2], borderRadius[3]);
        }

        view.setScaleType(scaleType);

        if (!TextUtils.isEmpty(boxShadow)) {
            // each corner radius is used for both its x and y radius
            float[] expandBorderRadius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            // Integer division gives each corner two slots, one for x and one for y. For example,
            // radii {4, 8, 0, 0} become {4, 4, 8, 8, 0, 0, 0, 0}. With no radius key, all eight
            // stay 0.
            for (int i = 0; i < expandBorderRadius.length; i++) {
                expandBorderRadius[i] = borderRadius[i / 2];
            }
            BoxShadowSetter.setBoxShadow(view, boxShadow, expandBorderRadius);
        }
    }
}
