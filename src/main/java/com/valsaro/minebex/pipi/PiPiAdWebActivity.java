package com.valsaro.minebex.pipi;

import com.valsaro.minebex.compat.WebViewActivity;

/**
 * The ad web page of the "bd/base/pipi_ad_webview" route: a web screen like any other, whose url
 * extra is the ad's page.
 */
public class PiPiAdWebActivity extends WebViewActivity {
}
