/*
 * Callbacks a hybrid page host implements to refresh content, toggle pull-to-refresh, add or hide
 * custom menu items, open a file chooser returning a Uri, and show or dismiss loading.
 */
package com.valsaro.minebex.interfaces;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

public interface HybridContextListener {
    void hybridRefresh();
    void disablePullToRefresh();
    void enablePullToRefresh();
    void showCustomMenuItem(String name, View.OnClickListener clickListener);
    @SuppressWarnings("unused") void setMenuGroupVisible(boolean show);
    @SuppressWarnings("unused") void openFileChooser(ValueCallback<Uri> uploadMsg);
    @SuppressWarnings("unused") void showLoading(String title);
    @SuppressWarnings("unused") void dismissLoading();
}
