/*
 * Callback invoked on submit with a type and a common key string.
 */
package com.valsaro.minebex.aftersale.listener;

public interface AfterSaleBigGiftSubmitListener {

    void onSubmitGift(int type, String commonKey);
}
