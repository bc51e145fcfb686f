/*
 * A generic callback that hands over a promotions model of type T after an update.
 */
package com.valsaro.beishop.home.detail.listener;

public interface IPromotionsUpdateListener<T> {
    void onPromotionsUpdate(T model);
}
