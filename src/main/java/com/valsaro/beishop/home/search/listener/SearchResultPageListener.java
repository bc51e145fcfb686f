/*
 * Callback that receives a title each time the search result page changes.
 */
package com.valsaro.beishop.home.search.listener;

public interface SearchResultPageListener {
    void onPageChanged(String pageTitle);
}
