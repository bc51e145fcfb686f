package com.valsaro.minebex.scroll.model;

/** A page's request to scroll its list back to the top: the offset to stop at (Weex units), animated or not. */
public class ScrollTopModel {
    public float offset;
    public boolean animated;
}
