/*
 * Callback that receives a single boolean, open, each time an arrow's state changes.
 */
package com.valsaro.minebex.cart.listener;

public interface CartPreferentialArrowListener {
    void onArrowChanged(boolean open);
}
