/*
 * Binds JSON node data onto views registered by key, and serves as the IRefreshable behind a
 * holder. Views are registered through putView. bindTree walks a node tree depth-first; for each
 * node whose key has a registered view, it passes the click listener and JS key to leaf groups,
 * hands the node to bindData and wires an onclick or href handler. The targeted updates build a
 * small object carrying the content under "data" and rebind only the matching views, while
 * updateImage sets a bitmap directly on an ImageView.
 */
package com.minebex.android.hbautumn.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.tags.TagNames;
import com.minebex.android.hbautumn.utils.RouterHolder;
import com.minebex.android.hbautumn.view.IAutumnBaseView;
import com.minebex.android.hbautumn.view.IAutumnBaseViewGroupLeaf;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutumnViewBinder implements IRefreshable {
    /**
     * Views indexed by the node "key" value; registering a repeated key replaces the earlier view.
     */
    private Map<String, View> viewsByKey;
    private Context context;
    private JsonObject data;
    private AutumnEngine.OnJsClickListener clickListener;
    private String jsKey;

    public AutumnViewBinder(Context context, JsonObject data,
            AutumnEngine.OnJsClickListener onJsClickListener, String jsKey) {
        this.context = context;
        this.data = data;
        this.viewsByKey = new HashMap<>();
        this.clickListener = onJsClickListener;
        this.jsKey = jsKey;
    }


    public void putView(String key, View view) {
        viewsByKey.put(key, view);
    }

    public void bindTree(JsonObject root) {
        if (root == null) {
            return;
        }
        // Each node is expected to carry string key and tag members; nodes without a registered
        // view are still walked.
        String key = root.get("key").getAsString();
        if (viewsByKey.containsKey(key)) {
            View view = viewsByKey.get(key);
            bindView(view, root);
        }
        String tag = root.get("tag").getAsString();

        // Descent stops at ViewPager and rv nodes, so their children are not bound here, though
        // the node itself was bound above.
        if ("ViewPager".equals(tag)) {
            return;
        }

        if ("rv".equals(tag)) {
            return;
        }

        JsonArray children = root.getAsJsonArray("children");
        if (children == null) {
            return;
        } else {
            // Nodes that TagNames.isTextTag recognises keep their children unbound.
            if (TagNames.isTextTag(root)) {
                return;
            }
            for (int i = 0; i < children.size(); i++) {
                // Each child is cast to JsonObject, so the array entries must be objects.
                JsonObject child = (JsonObject) children.get(i);
                bindTree(child);
            }
        }
    }

    private void bindView(View view, JsonObject root) {
        // The runtime is handed to leaf groups before bindData runs on the same view.
        if (view instanceof IAutumnBaseViewGroupLeaf) {
            ((IAutumnBaseViewGroupLeaf) view).setJsRuntime(clickListener, jsKey);
        }
        if (view instanceof IAutumnBaseView) {
            ((IAutumnBaseView) view).bindData(root);
        }

        // onclick takes precedence over href when both are present: onclick goes to the JS
        // listener with the current jsKey, and href goes to RouterHolder. With neither, any
        // existing click listener stays in place.
        if (root.has("onclick") && view != null) {
            final String onClickUrl = root.get("onclick").getAsString();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(onClickUrl, jsKey);
                    }
                }
            });
        } else if (root.has("href") && view != null) {
            final String link = root.get("href").getAsString();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterHolder.route(v.getContext(), link);
                }
            });
        }

    }

    /**
     * Builds a new list of weak references, so callers can hold the views without keeping them
     * alive; the order follows the HashMap and is unspecified.
     */
    public List<WeakReference<View>> getViews() {
        List<WeakReference<View>> list = new ArrayList<>();
        if (viewsByKey == null) {
            return list;
        }

        for (String key : viewsByKey.keySet()) {
            View view = viewsByKey.get(key);
            list.add(new WeakReference<View>(view));
        }
        return list;
    }

    @Override
    public void refresh(JsonObject data, String key) {
        if (data == null) {
            return;
        }
        // A js_key in the refreshed data replaces the key used by later click callbacks.
        if (data.has("js_key")) {
            jsKey = data.get("js_key").getAsString();
        }
        bindTree(data);
    }

    @Override
    public void updateByCssClass(String cssClass, String content) {
        if (viewsByKey == null || viewsByKey.isEmpty()) {
            return;
        }
        // An empty class or empty content skips the update.
        if (TextUtils.isEmpty(cssClass) || TextUtils.isEmpty(content)) {
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("data", content);
        // Stored tags carry a leading dot, so "title" and ".title" both match views tagged
        // ".title".
        if (!cssClass.startsWith(".")) {
            cssClass = "." + cssClass;
        }

        for (String key : viewsByKey.keySet()) {
            View view = viewsByKey.get(key);
            if (view != null && TextUtils.equals((String) view.getTag(R.id.autumn_css_class),
                    cssClass)) {
                // The synthetic object has no onclick or href, so existing click listeners are
                // kept.
                bindView(view, object);
            }
        }
    }

    @Override
    public void updateByKey(String key, String content) {
        if (viewsByKey == null || viewsByKey.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(content)) {
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("data", content);
        // Unlike the class update, only the single view registered under the key is rebound.
        View view = viewsByKey.get(key);
        if (view != null) {
            bindView(view, object);
        }
    }

    @Override
    public void updateImage(String key, Bitmap bitmap) {
        if (viewsByKey == null || viewsByKey.isEmpty()) {
            return;
        }
        // Empty keys and null or recycled bitmaps are rejected before setImageBitmap.
        if (TextUtils.isEmpty(key) || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        View view = viewsByKey.get(key);
        // A view under the key that is not an ImageView is left unchanged.
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
        }
    }
}
