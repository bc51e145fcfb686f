package com.valsaro.beishop.bdbase.view.video;

/**
 * Hears when the inline video scrolls into or out of the visible part of its page. Both may be
 * heard repeatedly while scrolling.
 */
public interface IScreenStatusListener {
    void onInScreen();

    void onOutOfScreen();
}
