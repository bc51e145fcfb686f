/*
 * Maps a "content-mode" style value onto an ImageView scale type and sets it on the view. A null
 * or empty style map leaves the view unchanged.
 */
package com.minebex.android.hbautumn.styles;

import android.widget.ImageView;

import com.google.gson.JsonObject;

public class ContentModeStyleApplier {

    private static final String contentModeKey = "content-mode";

    public static void applyStyle(ImageView target, JsonObject styles) {
        if (styles != null && styles.size() != 0) {
            // When the key is absent, the value defaults to "scale-aspect-fit", which maps to
            // CENTER_INSIDE.
            String contentMode = "scale-aspect-fit";
            if (styles.has(contentModeKey)) {
                contentMode = styles.get(contentModeKey).getAsString();
            }
            ImageView.ScaleType scaleType;
            // Each known value maps to one ScaleType. Any other string, including an unknown one,
            // falls to FIT_CENTER, so a present map always ends with setScaleType being called.
            switch (contentMode) {
                case "scale-fill":
                    scaleType = ImageView.ScaleType.FIT_XY;
                    break;
                case "scale-aspect-fill":
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                    break;
                case "scale-aspect-fit":
                    scaleType = ImageView.ScaleType.CENTER_INSIDE;
                    break;
                case "top-left":
                    scaleType = ImageView.ScaleType.FIT_START;
                    break;
                case "center":
                    scaleType = ImageView.ScaleType.CENTER;
                    break;
                case "bottom-right":
                    scaleType = ImageView.ScaleType.FIT_END;
                    break;
                case "redraw":
                    scaleType = ImageView.ScaleType.MATRIX;
                    break;
                default:
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                    break;
            }
            target.setScaleType(scaleType);
        }
    }
}
