/*
 * Callbacks for a hybrid page's navigation bar: adding a left menu item, showing the left group,
 * and flagging status updates.
 */
package com.valsaro.minebex.interfaces;

import android.view.View;

public interface HybridNavBarListener {
    void showLeftCustomMenuItem(String name, View.OnClickListener clickListener);
    void setLeftMenuGroupVisible(boolean show);
    void updateNavBarStatus(boolean needUpdate);
}
