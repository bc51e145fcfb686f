/*
 * Turns page data into a view whose holder is stored as a tag on the parent container. The holder
 * is built on first use, and later calls either rebuild it or refresh it in place. The
 * four-argument generateView builds the node tree synchronously through the engine's buildJson and
 * returns the item view. loadView asks the engine to load the data asynchronously and reports
 * through a ViewCreateListener. Both paths make the same decision: with no holder tagged on the
 * parent, a new one is created, optionally added, given its diff type and inflated; otherwise
 * isDataChanged chooses between clearing and re-inflating or a cheaper updateData.
 */
package com.minebex.android.hbautumn.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.utils.JsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class AtmnViewGenerator {
    private static final String TAG = "AtmnViewGenerator";
    private static long lastLoadTime;
    private Map<String, JsonObject>
            dataCache =
            new HashMap<>();
    private Map<Integer, Integer>
            idCache =
            new HashMap<>();
    private Map<String, Integer>
            nameIdCache =
            new HashMap<>();
    private Context context;
    private AutumnEngine engine;

    /**
     * The no-argument constructor always throws, so instances come only through the Builder.
     */
    public AtmnViewGenerator() {
        throw new IllegalStateException("please use Builder!");
    }

    public AtmnViewGenerator(Builder builder) {
        this.context = builder.context;
        engine = builder.engine;
    }

    public AutumnEngine getEngine() {
        return engine;
    }

    /**
     * Hands the data straight to the engine's applyTemplate; no holder tagged on any parent is
     * touched here.
     */
    public void updateData(JsonObject data) {
        engine.applyTemplate(data);
    }

    public View generateView(final ViewGroup parent, final boolean autoAdd, Object data,
            final String js_key) {
        // Map data is used as is through an unchecked cast; any other object is converted by
        // JsonUtils.toMap.
        Map<String, Object>
                pageData =
                data instanceof Map ? (Map<String, Object>) data :
                        JsonUtils.toMap(data);
        JsonObject
                node =
                engine.buildJson(pageData, js_key);
        // A null node returns null before any holder is created or tag set, so callers must handle
        // a missing view.
        if (node == null) {
            return null;
        }

        AtmnViewHolder viewHolder = null;
        // The holder is cached on the parent under autumn_vh_tag, so later calls for the same
        // parent reuse it instead of inflating a new cell.
        if (parent.getTag(R.id.autumn_vh_tag) == null) {
            viewHolder = new AtmnViewHolder(parent, js_key);
            if (autoAdd) {
                parent.addView(viewHolder.itemView);
            }
            // The diff type is recorded before inflating so the next isDataChanged call has
            // something to compare against.
            viewHolder.initDiffType(node);
            engine.inflateViewWithHolder(viewHolder, viewHolder.placeholder, node, js_key);
            // The tag is set only after inflation, so if inflating throws, the parent stays
            // untagged and the next call starts over.
            parent.setTag(R.id.autumn_vh_tag, viewHolder);
        } else {
            viewHolder = (AtmnViewHolder) parent.getTag(R.id.autumn_vh_tag);
            // 判断是否是同一个界面
            if (viewHolder.isDataChanged(node)) {
                // A changed diff type clears the content and puts in a fresh ViewStub, giving
                // inflateViewWithHolder a new placeholder to inflate into.
                viewHolder.resetContent();
                engine.inflateViewWithHolder(viewHolder, viewHolder.placeholder, node, js_key);
            } else {
                // Same diff type: the existing views are rebound through the holder's refreshable
                // rather than rebuilt.
                viewHolder.updateData(node);
            }
        }
        return viewHolder.itemView;
    }

    /**
     * Returns nothing; it delegates to loadView with autoAdd set and no listener, so the view is
     * attached whenever loading completes.
     */
    public void generateView(final ViewGroup parent, Object data, final String js_key) {
        loadView(parent, true, data, js_key, null);
    }

    public void loadView(final ViewGroup parent, final boolean autoAdd, Object data,
            final String js_key, final ViewCreateListener createListener) {
        // onPrepare fires before loading starts; onViewCreated later receives the item view on
        // success or null on failure.
        if (createListener != null) {
            createListener.onPrepare();
        }
        Map<String, Object> pageData;
        pageData = data instanceof Map ? (Map<String, Object>) data : JsonUtils.toMap(data);
        engine.loadData(pageData, js_key, new AutumnEngine.ILoadDataCallback() {
            @Override
            public void onSuccess(JsonObject dataJson) {
                AtmnViewHolder viewHolder = null;
                // Same create-or-reuse decision as the synchronous path, run inside the engine's
                // success callback.
                if (parent.getTag(R.id.autumn_vh_tag) == null) {
                    viewHolder = new AtmnViewHolder(parent, js_key);
                    if (autoAdd) {
                        parent.addView(viewHolder.itemView);
                    }
                    viewHolder.initDiffType(dataJson);
                    engine.inflateViewWithHolder(viewHolder, viewHolder.placeholder, dataJson,
                            js_key);
                    parent.setTag(R.id.autumn_vh_tag, viewHolder);
                } else {
                    viewHolder = (AtmnViewHolder) parent.getTag(R.id.autumn_vh_tag);
                    // 判断是否是同一个界面
                    if (viewHolder.isDataChanged(dataJson)) {
                        viewHolder.resetContent();
                        engine.inflateViewWithHolder(viewHolder, viewHolder.placeholder, dataJson,
                                js_key);
                    } else {
                        viewHolder.updateData(dataJson);
                    }
                }
                if (createListener != null) {
                    createListener.onViewCreated(viewHolder.itemView);
                }
            }

            @Override
            public void onFailure(JsonObject error) {
                if (createListener != null) {
                    createListener.onViewCreated(null);
                }
            }
        });
    }

    /**
     * Only the engine's JS bridge is released; holders tagged on parents are left in place.
     */
    public void destroy() {
        engine.releaseJsBridge();
    }


    /**
     * 用于流程上逻辑处理
     */
    public interface ViewCreateListener {
        void onPrepare();

        void onViewCreated(View view);
    }

    public static class Builder {
        private Context context;
        private AutumnEngine engine;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setEngine(AutumnEngine engine) {
            this.engine = engine;
            return this;
        }

        public AtmnViewGenerator build() {
            // A default engine is built from the stored context when setEngine was not called.
            if (engine == null) {
                engine = new AutumnEngine.Builder().build(context);
            }
            return new AtmnViewGenerator(this);
        }
    }
}
