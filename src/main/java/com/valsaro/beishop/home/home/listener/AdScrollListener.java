package com.valsaro.beishop.home.home.listener;

/**
 * 跟广告滚动的监听器
 * 展示后回调 {@link #onAdAppear(boolean)} {@link #onAdDisappear(boolean)} {@link #onAdFixed(boolean)} {@link #onAdUnfixed(boolean)}
 */
public interface AdScrollListener {

    /**
     * 广告展示
     */
    void onAdAppear(boolean isInTopTab);

    /**
     * 广告隐藏
     */
    void onAdDisappear(boolean isInTopTab);

    /**
     * 广告吸顶
     */
    void onAdFixed(boolean isInTopTab);

    /**
     * 广告非吸顶
     */
    void onAdUnfixed(boolean isInTopTab);
}
