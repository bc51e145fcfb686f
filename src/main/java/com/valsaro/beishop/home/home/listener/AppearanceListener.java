/*
 * Callback pair fired when a page is shown and hidden.
 */
package com.valsaro.beishop.home.home.listener;

/**
 * 页面展示监听
 */
public interface AppearanceListener {
    void onAppear();

    void onDisappear();
}
