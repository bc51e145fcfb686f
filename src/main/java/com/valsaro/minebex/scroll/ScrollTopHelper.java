/*
 * Moves the list inside a Weex view back to its first item, optionally scrolled past it by a
 * configured offset, either animated or at once. The offset from ScrollTopModel is converted from
 * Weex width units to pixels. Both paths aim for the same end position: item 0 scrolled offsetPx
 * pixels past the top.
 */
package com.valsaro.minebex.scroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.scroll.model.ScrollTopModel;
import com.valsaro.minebex.weex.utils.NavBarUtils;
import com.taobao.weex.ui.view.listview.ExtendedLinearLayoutManager;
import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.utils.WXViewUtils;

/**
 * Scrolls a Weex list back to the top.
 */

public final class ScrollTopHelper {

    private ScrollTopHelper() {
    }

    /**
     * Scroll to top.
     *
     * @param instance view that contains the list
     * @param newConf  offset and animation settings
     */
    public static void scrollToTop(View instance, final ScrollTopModel newConf) {
        if (newConf == null) {
            return;
        }
        // instance must be a ViewGroup or the cast throws; if no list is found inside it, nothing
        // happens.
        final WXRecyclerView listView = NavBarUtils.getListView((ViewGroup) instance);
        if (listView == null) {
            return;
        }
        final int offsetPx = (int) WXViewUtils.getRealPxByWidth(newConf.offset);
        if (newConf.animated) {
            listView.smoothScrollToPosition(0);
            // The offset can only be added after the smooth scroll has reached item 0, so it is
            // applied from the scroll-end listener. A zero offset registers no listener.
            if (offsetPx != 0) {
                listView.setOnSmoothScrollEndListener(new ExtendedLinearLayoutManager.OnSmoothScrollEndListener() {
                    @Override
                    public void onStop() {
                        listView.scrollBy(0, offsetPx);
                    }
                });
            }
        } else {
            RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
            // A negative offset puts item 0's top offsetPx above the list edge; for example,
            // offsetPx 40 hides its first 40 px. Any other layout manager is left unscrolled.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, -offsetPx);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(0, -offsetPx);
            }
        }
    }
}
