package com.valsaro.minebex.utils.url;

/**
 * The app's compat links: their host is one of those HBRouter.sCompatURLRegex lists, and the
 * router opens them in the app.
 */
public class UrlMinebexHandler {

    /** Part of the host every compat link carries. */
    public static final String COMPAT_URL = "app-four";
}
