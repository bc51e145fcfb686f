/*
 * Holds a feed tab's key string, plus two constant tab type values.
 */
package com.valsaro.beishop.discovery.home;

public class FeedTab {

    public String key;

    public FeedTab(String key) {
        this.key = key;
    }


    public static final String TYPE_ATTENTION = "attention";

    public static final String TYPE_PAGE = "page";

}
