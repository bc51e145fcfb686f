package com.valsaro.minebex.hbhotplugui.cell;

/**
 * The gap between two bundles, painted in mColorBg (light grey unless given).
 */
public class BundleDividerLineCell extends ItemCell {
    private static final int DEFAULT_COLOR = 0xFFF5F5F5;

    public int mColorBg;

    public BundleDividerLineCell() {
        this(DEFAULT_COLOR);
    }

    public BundleDividerLineCell(int colorBg) {
        mColorBg = colorBg;
    }
}
