/*
 * A one-method callback through which other code asks a page to reload its content.
 */
package com.valsaro.beishop.mine.collection.listener;

public interface IRefreshPageListener {
    /**
     * 刷新页面
     */
    void refreshPage();
}
