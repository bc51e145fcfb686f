/*
 * Callback receiving the chosen text value and its numeric reason code on submit.
 */
package com.valsaro.minebex.aftersale.listener;

public interface CommonSelectOnSubmitListener {
    void onSubmit(String value, int reasonCode);
}
