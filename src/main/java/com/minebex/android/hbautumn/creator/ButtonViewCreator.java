/*
 * Builds an AtmnButtonView for a template node. The view is tagged with the node's fields and
 * registered in the binder under the node's "key", and no child nodes are read. applyStyle leaves
 * the view as created, so neither style nor childrenCss has any effect on buttons.
 */
package com.minebex.android.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.view.AtmnButtonView;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.gson.JsonObject;

public class ButtonViewCreator extends ViewCreator<AtmnButtonView> {

    @Override
    public View createView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        return createButtonView(container, nodeBean, autumnViewBinder);
    }

    public AtmnButtonView createButtonView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        // The node must have a string "key". Gson's get returns null for a missing member, so
        // creation throws before any view exists.
        String key = nodeBean.get("key").getAsString();
        AtmnButtonView buttonView = new AtmnButtonView(container.getContext());
        // 针对View统一打tag
        setViewTagData(buttonView, nodeBean);
        autumnViewBinder.putView(key, buttonView);
        return buttonView;
    }


    @Override
    public void applyStyle(AtmnButtonView view, JsonObject style, JsonObject childrenCss) {

    }
}
