package com.valsaro.minebex.utils.remind.tools;

/**
 * Hears that the user asked to be reminded of an event.
 */
public interface AddFavorNotice<T> {

    void onNotice(T event);
}
