/*
 * Callback receiving the list item whose share button was clicked.
 */
package com.valsaro.beishop.home.home.listener;

/**
 * 点击列表分享按钮回调
 */

public interface OnListShareButtonClickListener {
    public void onListShareButtonClick(Object item);
}
