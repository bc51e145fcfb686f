package com.valsaro.minebex.views.tabstrip.tab;

import android.graphics.Canvas;

/**
 * The mark an Indicator draws at its selected tab, sized from the tab's size and placed by its
 * Gravity (CENTENT_BACKGROUND: centred, behind the tab).
 */
public interface ScrollBar {

    enum Gravity {
        TOP, BOTTOM, CENTENT, CENTENT_BACKGROUND
    }

    int getBarWidth(int tabWidth);

    int getBarHeight(int tabHeight);

    Gravity getGravity();

    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
