/*
 * Callbacks for the start, finish and failure of a page load.
 */
package com.valsaro.beishop.bdbase;

public interface IPageLoadListener {

    void onPageLoadStart();

    void onPageLoadFinish();

    void onPageLoadError();
}
