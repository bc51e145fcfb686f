/*
 * Callback with one no-argument method that an implementer uses to react when adding to the cart
 * succeeds.
 */
package com.valsaro.minebex.cart.listener;

public interface AddCartSuccessListener {
    void onAddCartSuccess();
}
