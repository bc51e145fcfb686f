/*
 * Callback that reports a view's new scroll offsets together with its previous ones.
 */
package com.valsaro.beishop.bdbase.view.listener;

import android.view.View;

public interface OnBdScrollChangeListener {
    public void onScrollChange(View v, int scrollX, int scrollY,
               int oldScrollX, int oldScrollY);
}
