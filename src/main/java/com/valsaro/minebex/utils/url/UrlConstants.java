package com.valsaro.minebex.utils.url;

/**
 * Hosts the app's own links are served from.
 */
public class UrlConstants {
    /** The host of the app's H5 pages; a link on it is opened in the app's web view. */
    public static final String H5_HOST = "m.shop.example";
}
