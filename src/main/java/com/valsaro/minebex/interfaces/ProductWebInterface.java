/*
 * Contract for a product web view that handles numbered actions and URLs, runs scripts, reports
 * whether it can scroll and takes a parent ScrollView.
 */
package com.valsaro.minebex.interfaces;

import android.widget.ScrollView;

public interface ProductWebInterface {
    void handleAction(int actionCode, String actionData);
    void handleUrl(String url);
    void setParentScroller(ScrollView scroller);
    boolean isScrollable();
    void runScript(String script);
}
