/*
 * Callback with two outcomes: a loaded list of CartPreferentialInfo on success, or a failure
 * signal that carries no details.
 */
package com.valsaro.minebex.cart.listener;

import com.valsaro.minebex.cart.model.CartPreferentialInfo;

import java.util.List;

public interface CartPreferentialListener {

    void onDataLoaded(List<CartPreferentialInfo> preferentialInfoList);

    void onFailed();
}
