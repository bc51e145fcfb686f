/*
 * Stand-in for the loan module's web intercept rule
 * (com.beirong.beidai.webview.model.WebInterceptRule), read from the page's JSON: a URL pattern
 * and what to do with matching loads.
 */
package com.beirong.beidai.webview.model;

public class WebInterceptRule {
    public String url;
    public String type;
    public String target;
}
