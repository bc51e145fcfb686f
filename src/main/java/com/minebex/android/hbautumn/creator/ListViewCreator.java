/*
 * Builds an AtmnListView with its own new AutumnListAdapter and registers it in the binder under
 * the node key. Rows are not built here. applyStyle passes childrenCss to the adapter, so styling
 * for the list's child nodes is held by the adapter, while the node's own style goes to the
 * background applier.
 */
package com.minebex.android.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.adapter.AutumnListAdapter;
import com.minebex.android.hbautumn.styles.BackgroundStyleApplier;
import com.minebex.android.hbautumn.view.AtmnListView;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.gson.JsonObject;

public class ListViewCreator extends ViewCreator<AtmnListView> {
    @Override
    public View createView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        return createListView(container, nodeBean, autumnViewBinder);
    }

    public AtmnListView createListView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        String key = nodeBean.get("key").getAsString();
        AtmnListView listView = new AtmnListView(container.getContext());
        // 设置Adapter
        AutumnListAdapter listAdapter = new AutumnListAdapter(container.getContext());
        listView.setAdapter(listAdapter);
        // 针对View统一打tag
        setViewTagData(listView, nodeBean);

        autumnViewBinder.putView(key, listView);
        return listView;
    }

    @Override
    public void applyStyle(AtmnListView view, JsonObject style, JsonObject childrenCss) {
        // If the adapter was replaced with another type after creation, childrenCss is silently
        // dropped and only the background is styled.
        if(view.getAdapter() instanceof AutumnListAdapter) {
            ((AutumnListAdapter) view.getAdapter()).setStyle(childrenCss);
        }
        BackgroundStyleApplier.applyStyle(view, style);
    }
}
