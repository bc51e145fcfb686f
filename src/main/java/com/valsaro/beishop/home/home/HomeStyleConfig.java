/*
 * Wraps a home style number, with constants for two known styles.
 */
package com.valsaro.beishop.home.home;

public class HomeStyleConfig {
    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;

    public int style;

    public HomeStyleConfig(int style) {
        this.style = style;
    }
}
