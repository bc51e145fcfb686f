/*
 * Stand-in for the Weex engine (com.taobao.weex): the list layout manager that tells when a
 * smooth scroll has stopped. Weex's JS engine is not part of this build: pages never render, and
 * a render reports an exception to the render listener.
 */
package com.taobao.weex.ui.view.listview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ExtendedLinearLayoutManager extends LinearLayoutManager {

    public interface OnSmoothScrollEndListener {
        void onStop();
    }

    public ExtendedLinearLayoutManager(Context context) {
        super(context);
    }
}
