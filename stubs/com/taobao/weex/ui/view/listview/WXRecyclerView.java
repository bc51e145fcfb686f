/*
 * Stand-in for the Weex engine (com.taobao.weex): the list view of list components; it tells a
 * listener when a smooth scroll has come to rest. Weex's JS engine is not part of this build:
 * pages never render, and a render reports an exception to the render listener.
 */
package com.taobao.weex.ui.view.listview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class WXRecyclerView extends RecyclerView {

    private ExtendedLinearLayoutManager.OnSmoothScrollEndListener smoothScrollEndListener;

    public WXRecyclerView(Context context) {
        super(context);
    }

    /** Called once, when the smooth scroll started after this comes to rest. */
    public void setOnSmoothScrollEndListener(final ExtendedLinearLayoutManager.OnSmoothScrollEndListener listener) {
        smoothScrollEndListener = listener;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    removeOnScrollListener(this);
                    if (smoothScrollEndListener == listener) {
                        smoothScrollEndListener = null;
                        listener.onStop();
                    }
                }
            }
        });
    }
}
