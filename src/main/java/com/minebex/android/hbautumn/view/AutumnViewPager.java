package com.minebex.android.hbautumn.view;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.adapter.AutumnPagerAdapter;
import com.minebex.android.hbautumn.tags.AttrNames;

/**
 * Template pager (ViewPager): each child node is one page.
 */
public class AutumnViewPager extends ViewPager implements IAutumnBaseView, IAutumnBaseViewGroupLeaf {

    private AutumnEngine.OnJsClickListener clickListener;
    private String jsKey;
    private JsonObject childrenCss;

    public AutumnViewPager(Context context) {
        super(context);
    }

    /** The pager's own style and the css its pages are styled with. */
    public void bindStyle(JsonObject style, JsonObject childrenCss) {
        this.childrenCss = childrenCss;
    }

    @Override
    public void setJsRuntime(AutumnEngine.OnJsClickListener clickListener, String jsKey) {
        this.clickListener = clickListener;
        this.jsKey = jsKey;
    }

    @Override
    public void bindData(JsonObject node) {
        JsonArray pages = node.getAsJsonArray(AttrNames.CHILDREN);
        if (pages == null || pages.size() == 0) {
            return;
        }
        setAdapter(new AutumnPagerAdapter(getContext(), pages, childrenCss, clickListener, jsKey));
    }
}
