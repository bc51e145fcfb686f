/*
 * Holds the string constants for tag names found in Autumn JSON. Those with mixed case, such as
 * "HScrollView", must match exactly. isTextTag counts "p" and "span" as text tags.
 */
package com.minebex.android.hbautumn.tags;

import com.google.gson.JsonObject;

/**
 * 能够识别出来的标签
 */
public class TagNames {
    public static final String UL = "ul";
    public static final String LI = "li";
    public static final String DIV = "div";
    public static final String SPAN = "span";
    public static final String PRICE = "price";
    public static final String P = "p";
    public static final String A = "a";
    public static final String IMG = "img";
    public static final String BUTTON = "button";
    public static final String TIMER = "timer";
    public static final String FRAMELAYOUT = "framelayout";
    public static final String H_SCROLL_VIEW = "HScrollView";
    public static final String V_SCROLL_VIEW = "VScrollView";
    public static final String VIEW_PAGER = "ViewPager";
    public static final String ROUND_IMG = "roundimg";
    public static final String RV = "rv";

    /**
     * 是不是文本标签
     */
    public static boolean isTextTag(JsonObject tag){
        // The object must carry a "tag" entry, and the match is case-sensitive, so "P" is not a
        // text tag.
        String tagName = tag.get(AttrNames.TAG).getAsString();
        return P.equals(tagName) || SPAN.equals(tagName);
    }
}
