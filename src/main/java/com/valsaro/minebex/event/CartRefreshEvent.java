package com.valsaro.minebex.event;

/**
 * Asks the cart to reload; type says how much of it changed.
 */
public class CartRefreshEvent {

    public static final String TYPE_ADD_CART = "add_cart";
    public static final String TYPE_CART_CHANGED = "cart_changed";
    public static final String TYPE_REFRESH_FULL = "refresh_full";
    public static final String TYPE_REFRESH_PARTIAL = "refresh_partial";

    public final String type;

    public CartRefreshEvent(String type) {
        this.type = type;
    }
}
