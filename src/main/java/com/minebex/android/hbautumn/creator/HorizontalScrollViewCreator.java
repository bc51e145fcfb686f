/*
 * Builds a horizontally scrolling container by inflating a layout resource rather than
 * constructing the view in code. It then fills a YogaLayout found inside that layout with the
 * node's children. Each child node goes to the creator the registry picks for it, is built with
 * the inner YogaLayout as its container, and is appended there in array order rather than to the
 * scroll view itself. The scroll view is tagged and registered in the binder under the node key
 * before any child is built. applyStyle applies background and overflow styling to the scroll
 * view.
 */
package com.minebex.android.hbautumn.creator;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.creator.factory.ViewCreatorRegistry;
import com.minebex.android.hbautumn.styles.BackgroundStyleApplier;
import com.minebex.android.hbautumn.styles.OverflowStyle;
import com.minebex.android.hbautumn.view.AtmnHorizontalScrollView;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class HorizontalScrollViewCreator extends ViewCreator<AtmnHorizontalScrollView> {

    private static final String TAG = "e";

    @Override
    public View createView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        return createHorizontalScrollView(container, nodeBean, autumnViewBinder);
    }

    public AtmnHorizontalScrollView createHorizontalScrollView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        String key = nodeBean.get("key").getAsString();
        // Inflating with attachToRoot false lets the container supply layout params for the
        // inflated root without adding it. The caller adds the returned view itself.
        AtmnHorizontalScrollView horizontalScrollView = (AtmnHorizontalScrollView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.hbautumn_view_hscrollview, container, false);
        setViewTagData(horizontalScrollView, nodeBean);
        autumnViewBinder.putView(key, horizontalScrollView);

        // Despite its name, this variable holds the YogaLayout with this id inside the inflated
        // layout. The cast requires the resource to declare a YogaLayout there, and every child
        // below is added to it.
        YogaLayout frameLayout = (YogaLayout) horizontalScrollView.findViewById(R.id.template_autumn_hscrollview_flex_container);
        JsonArray children = nodeBean.getAsJsonArray("children");
        //遍历子节点
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                JsonObject jo = (JsonObject) children.get(i);
                IViewCreator impl = ViewCreatorRegistry.getInstance().getCreator(jo);
                if (impl != null) {
                    View child = impl.createView(frameLayout, jo, autumnViewBinder);
                    frameLayout.addView(child);
                } else {
                    // A child whose creator is not found is dropped with this log, and building
                    // continues with the next entry.
                    Log.e(TAG, "Autumn ViewCreator unregister");
                }
            }
        }
        return horizontalScrollView;
    }
    @Override
    public void applyStyle(AtmnHorizontalScrollView view, JsonObject style, JsonObject childrenCss) {
        BackgroundStyleApplier.applyStyle(view, style);
        OverflowStyle.applyOverflow(view,style);
    }
}
