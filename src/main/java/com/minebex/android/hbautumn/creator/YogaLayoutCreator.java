/*
 * Builds an AtmnYogaLayout for a template node, then builds each entry of its "children" array
 * with the creator the registry picks for that entry, using this layout as the container. Children
 * are appended in array order. The layout is tagged and registered in the binder before any child
 * is built, so parents enter the binder ahead of their descendants. applyStyle only applies
 * background style.
 */
package com.minebex.android.hbautumn.creator;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.creator.factory.ViewCreatorRegistry;
import com.minebex.android.hbautumn.styles.BackgroundStyleApplier;
import com.minebex.android.hbautumn.view.AtmnYogaLayout;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class YogaLayoutCreator extends ViewCreator<AtmnYogaLayout> {

    private static final String TAG = "k";

    @Override
    public View createView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        return createYogaLayout(container, nodeBean, autumnViewBinder);
    }

    public AtmnYogaLayout createYogaLayout(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        String key = nodeBean.get("key").getAsString();
        AtmnYogaLayout flexboxLayout = new AtmnYogaLayout(container.getContext());
        // 针对View统一打tag
        setViewTagData(flexboxLayout, nodeBean);
        autumnViewBinder.putView(key, flexboxLayout);
        JsonArray children = nodeBean.getAsJsonArray("children");
        //遍历子节点
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                // Each child entry must be a JSON object, since a non-object entry makes this cast
                // throw ClassCastException.
                JsonObject jo = (JsonObject) children.get(i);
                IViewCreator impl = ViewCreatorRegistry.getInstance().getCreator(jo);
                if (impl != null) {
                    View child = impl.createView(flexboxLayout, jo, autumnViewBinder);
                    flexboxLayout.addView(child);
                } else {
                    // A null creator skips that child and its whole subtree with only this log.
                    // Later siblings are still built.
                    Log.e(TAG, "Autumn ViewCreator unregister");
                }
            }
        }
        return flexboxLayout;
    }

    @Override
    public void applyStyle(AtmnYogaLayout view, JsonObject style, JsonObject childrenCss) {
        BackgroundStyleApplier.applyStyle(view, style);
    }
}
