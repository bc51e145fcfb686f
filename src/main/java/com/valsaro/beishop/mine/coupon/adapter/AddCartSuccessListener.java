/*
 * Declares a single callback, onAddCartSuccess, for reporting a successful add to cart.
 */
package com.valsaro.beishop.mine.coupon.adapter;

public interface AddCartSuccessListener {
    /**
     * 加入购物车成功回调
     */
    public void onAddCartSuccess();
}
