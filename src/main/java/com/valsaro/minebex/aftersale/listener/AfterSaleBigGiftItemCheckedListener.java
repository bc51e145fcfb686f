/*
 * Callback reporting a checked option's type, list position and value.
 */
package com.valsaro.minebex.aftersale.listener;

public interface AfterSaleBigGiftItemCheckedListener {
    void onItemChecked(int type, int position, String value);
}
