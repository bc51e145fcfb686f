/*
 * Combines the top-bar init contract with page create, init and window-focus callbacks.
 */
package com.valsaro.minebex.views;

import android.os.Bundle;

public interface HomeFragmentDelegate extends SimpleTopBar.InitSimpleTopBar {

    void onPageCreate(Bundle b);

    void onPageInit();

    void onWindowFocusChanged(boolean hasFocus);

}
