package com.valsaro.minebex.weex.listener;

/**
 * A page (Activity or Fragment) that can load another url in place.
 */
public interface IPageRedirect {

    void redirect(String url);
}
