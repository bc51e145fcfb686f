package com.valsaro.minebex.utils.remind.tools;

/**
 * Hears that the user cancelled the reminder of an event.
 */
public interface DelFavorNotice<T> {

    void onNotice(T event);
}
