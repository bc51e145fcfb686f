/*
 * Callback that receives the int id of a clicked navigation bar button.
 */
package com.valsaro.minebex.navbar.listener;

public interface OnNavBarButtonClickListener {
    void onClick(int id);
}
