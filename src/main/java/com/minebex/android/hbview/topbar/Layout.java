package com.minebex.android.hbview.topbar;

/** The three slots of an HBTopbar: start, centre and end. */
public enum Layout {
    LEFT,
    MIDDLE,
    RIGHT
}
