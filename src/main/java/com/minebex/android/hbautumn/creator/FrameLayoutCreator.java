/*
 * Builds an AtmnFrameLayout for a template node and then builds its subtree. Each entry of the
 * node's "children" array goes to the creator the registry picks for that entry. That creator
 * builds the child, and its own descendants, with this layout as container, and the result is
 * appended in array order. The layout is tagged and registered in the binder before any child is
 * built, so a parent always enters the binder ahead of its descendants. applyStyle only applies
 * background style.
 */
package com.minebex.android.hbautumn.creator;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.creator.factory.ViewCreatorRegistry;
import com.minebex.android.hbautumn.styles.BackgroundStyleApplier;
import com.minebex.android.hbautumn.view.AtmnFrameLayout;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class FrameLayoutCreator extends ViewCreator<AtmnFrameLayout> {

    private static final String TAG = "d";

    @Override
    public View createView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        return createFrameLayout(container, nodeBean, autumnViewBinder);
    }

    public AtmnFrameLayout createFrameLayout(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        String key = nodeBean.get("key").getAsString();
        AtmnFrameLayout frameLayout = new AtmnFrameLayout(container.getContext());
        // 针对View统一打tag
        setViewTagData(frameLayout, nodeBean);
        autumnViewBinder.putView(key, frameLayout);
        JsonArray children = nodeBean.getAsJsonArray("children");
        //遍历子节点
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                // Each child entry is cast to JsonObject, so a child that is not a JSON object
                // throws ClassCastException.
                JsonObject jo = (JsonObject) children.get(i);
                IViewCreator impl = ViewCreatorRegistry.getInstance().getCreator(jo);
                if (impl != null) {
                    View child = impl.createView(frameLayout, jo, autumnViewBinder);
                    frameLayout.addView(child);
                } else {
                    // A child with no matching creator is skipped with only this log. Its whole
                    // subtree is left out, while later siblings are still built.
                    Log.e(TAG, "Autumn ViewCreator unregister");
                }
            }
        }
        return frameLayout;
    }

    @Override
    public void applyStyle(AtmnFrameLayout view, JsonObject style, JsonObject childrenCss) {
        BackgroundStyleApplier.applyStyle(view, style);
    }
}
