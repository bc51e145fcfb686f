/*
 * Maps the "overflow-x" and "overflow-y" style values onto the view's horizontal and vertical
 * scrollbar flags. "scroll" enables a scrollbar and "hidden" disables it. Any other value, or a
 * missing key, leaves that axis unchanged.
 */
package com.minebex.android.hbautumn.styles;

import android.view.View;

import com.google.gson.JsonObject;

public class OverflowStyle {

    public static void applyOverflow(View view, JsonObject styleElement) {
        if (styleElement.has("overflow-x")) {
            String overflow = styleElement.get("overflow-x").getAsString();
            if (overflow.equals("scroll")) {
                view.setHorizontalScrollBarEnabled(true);
            } else if (overflow.equals("hidden")) {
                view.setHorizontalScrollBarEnabled(false);
            }
        }
        if (styleElement.has("overflow-y")) {
            String overflow = styleElement.get("overflow-y").getAsString();
            if (overflow.equals("scroll")) {
                view.setVerticalScrollBarEnabled(true);
            } else if (overflow.equals("hidden")) {
                view.setVerticalScrollBarEnabled(false);
            }
        }
    }
}
