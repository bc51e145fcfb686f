/*
 * Builds an AutumnViewPager for a template node, tagging it and registering it in the binder under
 * the node key. No pages or children are built here. applyStyle first applies background from the
 * node's own style, then passes both that style and childrenCss to the pager's bindStyle.
 */
package com.minebex.android.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.styles.BackgroundStyleApplier;
import com.minebex.android.hbautumn.view.AutumnViewPager;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.gson.JsonObject;

public class ViewPagerCreator extends ViewCreator<AutumnViewPager> {

    @Override
    public View createView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        return createViewPager(container, nodeBean, autumnViewBinder);
    }

    public AutumnViewPager createViewPager(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        String key = nodeBean.get("key").getAsString();
        AutumnViewPager autumnViewPager = new AutumnViewPager(container.getContext());
        setViewTagData(autumnViewPager, nodeBean);
        autumnViewBinder.putView(key, autumnViewPager);
        return autumnViewPager;
    }

    @Override
    public void applyStyle(AutumnViewPager view, JsonObject style, JsonObject childrenCss) {
        BackgroundStyleApplier.applyStyle(view, style);
        // Unlike the list creators, this passes childrenCss to the view rather than to an adapter.
        view.bindStyle(style, childrenCss);
    }
}
