package com.valsaro.minebex.navbar.model;

import android.text.TextUtils;

/**
 * A page's title for the top bar, as the page sends it: a text (with colour and size) or an image
 * (with its size). Sizes are in Weex units.
 */
public class NavBarTitleModel {
    public String text;
    public String textColor;
    public float fontSize;
    public String image;
    public float width;
    public float height;

    /** Whether the title is an image rather than text. */
    public boolean isImage() {
        return !TextUtils.isEmpty(image);
    }
}
