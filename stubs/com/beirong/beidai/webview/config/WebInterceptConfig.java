/*
 * Stand-in for the loan module's web intercept settings
 * (com.beirong.beidai.webview.config.WebInterceptConfig): the rules a page last sent, or null.
 */
package com.beirong.beidai.webview.config;

import com.beirong.beidai.webview.model.WebInterceptRule;

import java.util.List;

public class WebInterceptConfig {
    public static volatile List<WebInterceptRule> rules;
}
