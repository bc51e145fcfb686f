/*
 * Two calls that show and hide the implementer's set view.
 */
package com.valsaro.minebex.views;

public interface HomeSetViewInterface {

    void showSetView();

    void hideSetView();
}
