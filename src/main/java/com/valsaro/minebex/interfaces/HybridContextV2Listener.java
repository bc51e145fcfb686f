/*
 * Extends HybridContextListener with one more method that adds a named navigation menu item with a
 * click listener.
 */
package com.valsaro.minebex.interfaces;

import android.view.View;

/**
 * 此类是对HybridContextListener的升级 以便兼容原有代码
 */
public interface HybridContextV2Listener extends HybridContextListener{
    void showNavMenuItem(String name, View.OnClickListener clickListener);
}
