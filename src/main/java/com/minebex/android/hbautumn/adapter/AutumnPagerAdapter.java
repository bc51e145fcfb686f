/*
 * Fills a ViewPager from a fixed JSON array and builds a fresh view tree for every page. With two
 * or more items, the pager sees Integer.MAX_VALUE pages and instantiateItem maps each position
 * back to an item by modulo, so paging wraps around. Each page is a FrameLayout holding the
 * creator's view, styled and bound through its own AutumnViewBinder. That FrameLayout is also the
 * key object, which isViewFromObject compares by identity and destroyItem removes.
 */
package com.minebex.android.hbautumn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.creator.IViewCreator;
import com.minebex.android.hbautumn.creator.factory.ViewCreatorRegistry;
import com.minebex.android.hbautumn.styles.StyleManager;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * AutumnEngine ViewPager的Adapter
 */
public class AutumnPagerAdapter extends PagerAdapter {
    private Context context;
    private JsonArray items;
    private JsonObject style;
    private String pageKey;
    private AutumnEngine.OnJsClickListener clickListener;

    public AutumnPagerAdapter(Context context, JsonArray items, JsonObject style,
                              AutumnEngine.OnJsClickListener clickListener, String pageKey) {
        this.context = context;
        this.items = items;
        this.style = style;
        this.clickListener = clickListener;
        this.pageKey = pageKey;
    }

    @Override
    public int getCount() {
        if (items == null || items.size() == 0) return 0;
        // One item gives a single page so there is nothing to wrap; two or more give a count the
        // user cannot page past.
        return items.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container,int position){
        // Positions wrap by modulo: with 3 items, position 7 gives 7 % 3 = 1, the second item.
        JsonObject jsonObject = items.get(position % items.size()).getAsJsonObject();
        FrameLayout parent = (FrameLayout) LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.hbautumn_view_lv_item, container, false);
        IViewCreator creator = ViewCreatorRegistry.getInstance().getCreator(jsonObject);
        // Each page gets its own binder built from the style, listener and page key passed to the
        // constructor.
        AutumnViewBinder holder = new AutumnViewBinder(context, style, clickListener, pageKey);
        View child = creator.createView(parent, jsonObject, holder);
        StyleManager.applyStyles(child, style);
        parent.addView(child);
        container.addView(parent);
        // The tree is bound after it is attached, and parent is returned as the page key object.
        holder.bindTree(jsonObject);
        return parent;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

}
