/*
 * Shared base for the view creators. Its helper copies a node's identifying fields onto a view as
 * tags under fixed resource ids, so later steps such as TextViewCreator.applyStyle can read them
 * back from the view alone.
 */
package com.minebex.android.hbautumn.creator;

import android.view.View;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.view.IAutumnBaseView;
import com.google.gson.JsonObject;

public abstract class ViewCreator<T extends View & IAutumnBaseView> implements IViewCreator<T> {
    protected static void setViewTagData(View view, JsonObject nodeBean) {
        // "key", "class" and "tag" are required strings, and a missing one throws before any tag
        // is set. "style" and "aClass" are optional, and their tags stay unset when absent.
        String key = nodeBean.get("key").getAsString();
        String className = nodeBean.get("class").getAsString();
        String tag = nodeBean.get("tag").getAsString();
        view.setTag(R.id.autumn_key, key);
        view.setTag(R.id.autumn_css_class, className);
        view.setTag(R.id.autumn_tag, tag);
        if (nodeBean.has("style")) {
            JsonObject inner = nodeBean.get("style").getAsJsonObject();
            view.setTag(R.id.autumn_css_inner, inner);
        }
        if (nodeBean.has("aClass")) {
            String android_class = nodeBean.get("aClass").getAsString();
            view.setTag(R.id.autumn_android_class, android_class);
        }
    }
}
