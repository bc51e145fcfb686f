package com.valsaro.minebex.navbar.model;

/**
 * The top bar's background as the page sends it: its colour ("#rrggbb"), and, for a bar that
 * fades in while the page scrolls, the alpha at the top, the alpha after alphaOffset of scrolling
 * (in pixels), -1 where there is none.
 */
public class NavBarBackgroundModel {
    public String color;
    public float alphaStart = -1;
    public float alphaEnd = -1;
    public int alphaOffset;
}
