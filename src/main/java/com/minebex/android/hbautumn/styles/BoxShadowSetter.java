package com.minebex.android.hbautumn.styles;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.minebex.android.hbautumn.utils.DimensionConverter;
import com.minebex.android.hbautumn.utils.StyleParser;

/**
 * CSS box-shadow ("offset-x offset-y [blur [spread]] [color]") as a view elevation shadow.
 * The blur sets the elevation, the color the shadow color (API 28+), and the shadow follows the
 * view's corner radii.
 */
public class BoxShadowSetter {

    /**
     * @param radii corner radii in pixels, x and y for top-left, top-right, bottom-right,
     *              bottom-left
     */
    public static void setBoxShadow(final View view, String boxShadow, final float[] radii) {
        if (view == null || TextUtils.isEmpty(boxShadow) || "none".equals(boxShadow.trim())) {
            return;
        }
        float blur = 0;
        Integer color = null;
        int lengths = 0;
        for (String part : boxShadow.trim().split("\\s+(?![^(]*\\))")) {
            if (part.startsWith("#") || part.startsWith("rgb") || Character.isLetter(part.charAt(0))) {
                try {
                    color = StyleParser.parseColor(part);
                } catch (IllegalArgumentException ignored) {
                }
                continue;
            }
            try {
                float px = DimensionConverter.toPx(view.getContext(), part);
                if (lengths == 2) {
                    blur = px;
                }
                lengths++;
            } catch (NumberFormatException ignored) {
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                if (radii == null || radii.length < 8) {
                    outline.setRect(0, 0, v.getWidth(), v.getHeight());
                    return;
                }
                boolean uniform = true;
                for (float r : radii) {
                    if (r != radii[0]) {
                        uniform = false;
                        break;
                    }
                }
                if (uniform || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radii[0]);
                } else {
                    Path path = new Path();
                    path.addRoundRect(new RectF(0, 0, v.getWidth(), v.getHeight()), radii, Path.Direction.CW);
                    outline.setConvexPath(path);
                }
            }
        });
        view.setElevation(blur > 0 ? blur / 2f : 1f);
        if (color != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineAmbientShadowColor(color);
            view.setOutlineSpotShadowColor(color);
        }
    }
}
