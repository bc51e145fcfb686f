/*
 * Contract for a product web fragment that loads content, takes a parent ScrollView and accepts
 * versioned content arrays.
 */
package com.valsaro.minebex.interfaces;

import android.widget.ScrollView;

public interface IPdtWebFragment {
    void loadContent(String data);
    void setParentScroller(ScrollView scroller);
    void setContentV2(String[] content, String version);
}
