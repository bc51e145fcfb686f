/*
 * Builds an AtmnRecyclerView whose items are placed by a FlexboxLayoutManager. Items wrap in rows
 * by default, or in columns when the node's ul_direction is "horizontal". A new
 * AutumnRecyclerViewAdapter is attached, and the view is tagged and registered in the binder under
 * the node key. applyStyle hands childrenCss to that adapter for its items, then applies flex
 * spacing and background from the node's own style.
 */
package com.minebex.android.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.adapter.AutumnRecyclerViewAdapter;
import com.minebex.android.hbautumn.styles.BackgroundStyleApplier;
import com.minebex.android.hbautumn.styles.FlexSpacingStyle;
import com.minebex.android.hbautumn.view.AtmnRecyclerView;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.JsonObject;

public class RecyclerViewCreator extends ViewCreator<AtmnRecyclerView> {
    @Override
    public View createView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        return createRecyclerView(container, nodeBean, autumnViewBinder);
    }

    public AtmnRecyclerView createRecyclerView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        String key = nodeBean.get("key").getAsString();
        AtmnRecyclerView recyclerView = new AtmnRecyclerView(container.getContext());
        // With clipToPadding off, items are drawn into the padding area while scrolling instead of
        // being clipped at the padding edge.
        recyclerView.setClipToPadding(false);
        // 设置LayoutManager
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(container.getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        //ul_direction == horizontal是自定义属性，此时改为按列排列
        if (nodeBean.has("ul_direction") && "horizontal".equals(nodeBean.get("ul_direction").getAsString())) {
            flexboxLayoutManager.setFlexDirection(FlexDirection.COLUMN);
        }
        recyclerView.setLayoutManager(flexboxLayoutManager);
        // 设置Adapter
        AutumnRecyclerViewAdapter recyclerViewAdapter = new AutumnRecyclerViewAdapter(container.getContext());
        recyclerView.setAdapter(recyclerViewAdapter);

        // 针对View统一打tag
        setViewTagData(recyclerView, nodeBean);

        autumnViewBinder.putView(key, recyclerView);
        return recyclerView;
    }

    @Override
    public void applyStyle(AtmnRecyclerView view, JsonObject style, JsonObject childrenCss) {
        // childrenCss reaches the adapter only while it is still an AutumnRecyclerViewAdapter.
        // Spacing and background are applied in either case.
        if(view.getAdapter() instanceof AutumnRecyclerViewAdapter) {
            ((AutumnRecyclerViewAdapter) view.getAdapter()).setStyle(childrenCss);
        }
        FlexSpacingStyle.applySpacing(view, style);
        BackgroundStyleApplier.applyStyle(view, style);
    }
}
