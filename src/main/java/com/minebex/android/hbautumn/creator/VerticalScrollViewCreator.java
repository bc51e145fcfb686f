/*
 * Builds a vertically scrolling container by inflating a layout resource and filling a
 * LinearLayout found inside it with the node's children. Each child is built by whichever creator
 * the registry picks for that child node and appended in array order. The scroll view is tagged
 * and registered in the binder under the node key before any child is built, so a parent enters
 * the binder before its descendants. applyStyle adds background and overflow styling to the scroll
 * view itself.
 */
package com.minebex.android.hbautumn.creator;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.creator.factory.ViewCreatorRegistry;
import com.minebex.android.hbautumn.styles.BackgroundStyleApplier;
import com.minebex.android.hbautumn.styles.OverflowStyle;
import com.minebex.android.hbautumn.view.AtmnVerticalScrollView;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class VerticalScrollViewCreator extends ViewCreator<AtmnVerticalScrollView> {

    private static final String TAG = "i";

    @Override
    public View createView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        return createVerticalScrollView(container, nodeBean, autumnViewBinder);
    }

    public AtmnVerticalScrollView createVerticalScrollView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        String key = nodeBean.get("key").getAsString();
        // attachToRoot false lets the container provide layout params for the inflated root
        // without adding it. The returned view is added by the caller.
        AtmnVerticalScrollView verticalScrollView = (AtmnVerticalScrollView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.hbautumn_view_vscrollview, container, false);
        setViewTagData(verticalScrollView, nodeBean);
        autumnViewBinder.putView(key, verticalScrollView);

        // The inflated layout must hold a LinearLayout with this id, or the cast fails. Children
        // are added to it rather than to the scroll view directly.
        LinearLayout linearLayout = (LinearLayout) verticalScrollView.findViewById(R.id.template_autumn_vscrollview_flex_container);
        JsonArray children = nodeBean.getAsJsonArray("children");
        //遍历子节点
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                JsonObject jo = (JsonObject) children.get(i);
                IViewCreator impl = ViewCreatorRegistry.getInstance().getCreator(jo);
                if (impl != null) {
                    View child = impl.createView(linearLayout, jo, autumnViewBinder);
                    linearLayout.addView(child);
                } else {
                    // A child with no registered creator is skipped with this log, and its later
                    // siblings are still built.
                    Log.e(TAG, "Autumn ViewCreator unregister");
                }
            }
        }
        return verticalScrollView;
    }

    @Override
    public void applyStyle(AtmnVerticalScrollView view, JsonObject style, JsonObject childrenCss) {
        BackgroundStyleApplier.applyStyle(view, style);
        OverflowStyle.applyOverflow(view,style);
    }
}
