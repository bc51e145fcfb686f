/*
 * Turns raw row data into engine-built JSON templates, caches them, and assigns view types for an
 * outside list adapter. getViewType builds or reuses the JSON for a position, reads its diff_type,
 * and gives each distinct diff_type the number baseId plus its discovery order, remembering the
 * answer per position. bindData and bindDataAt build or reuse the JSON for a holder. They then
 * inflate a first tree, re-inflate when the data changed, or update the tree in place. The maps
 * only grow, and destroy releases the engine's JS bridge.
 */
package com.minebex.android.hbautumn.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.debug.AutumnDebugFlag;
import com.minebex.android.hbautumn.utils.JsonUtils;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建出ViewHolder,缓存JsonObject, 绑定数据封装
 */
public class TemplateCache {
    private Map<String, JsonObject> dataCache;
    /**
     * Once a position has a type it is returned as is, whatever data or pageKey later calls pass.
     */
    private Map<Integer, Integer> viewTypeByPosition;
    private Map<String, Integer> viewTypeByDiff;

    private AutumnEngine engine;

    public TemplateCache(Context context) {
        this.dataCache = new HashMap<>();
        this.viewTypeByPosition = new HashMap<>();
        this.viewTypeByDiff = new HashMap<>();
        this.engine  = new AutumnEngine.Builder().build(context);
    }

    public TemplateCache(AutumnEngine engine) {
        this.dataCache = new HashMap<>();
        this.viewTypeByPosition = new HashMap<>();
        this.viewTypeByDiff = new HashMap<>();
        this.engine  = engine;
    }

    public void setEngine(AutumnEngine engine) {
        this.engine = engine;
    }

    public AutumnEngine getEngine() {
        return engine;
    }

    /**
     * 根据 diff_type 获取 view type
     *
     * @param baseId the baseId of autumn view
     * @param position current position
     * @param data data
     * @param pageKey the key of the page
     * @return view type
     */
    public int getViewType(int baseId, final int position, @Nullable Object data, String pageKey) {
        if (this.viewTypeByPosition.containsKey(position)) {
            return this.viewTypeByPosition.get(position);
        }
        // The key is pageKey followed by the position, e.g. "home" and 3 give "home3".
        String dataCacheKey = pageKey + position;
        JsonObject jsonObject;
        if (this.dataCache.get(dataCacheKey) != null) {
            jsonObject = this.dataCache.get(dataCacheKey);
        } else {
            // Data that is not already a Map is converted with JsonUtils.toMap before the engine
            // builds JSON from it.
            Map<String, Object> dataMap = (data instanceof Map) ? (Map<String, Object>)data : JsonUtils.toMap(data);
            jsonObject = engine.buildJson(dataMap, pageKey);
            this.dataCache.put(dataCacheKey, jsonObject);
        }
        // Objects without diff_type all share the "" bucket and so one view type.
        String diffType = "";
        if (jsonObject.has("diff_type")) {
            diffType = jsonObject.get("diff_type").getAsString();
        }
        if (this.viewTypeByDiff.containsKey(diffType)) {
            int existType = this.viewTypeByDiff.get(diffType);
            this.viewTypeByPosition.put(position, existType);
            return existType;
        }
        // Types start at baseId: with baseId 100 the first diff_type gets 100 and the second 101,
        // while getViewTypeCount reports only how many exist.
        int newType = this.viewTypeByDiff.size() + baseId;
        this.viewTypeByDiff.put(diffType, newType);
        this.viewTypeByPosition.put(position, newType);
        return newType;
    }

    public int getViewTypeCount() {
        return this.viewTypeByDiff.size();
    }

    public boolean hasPosition(int position) {
        return this.viewTypeByPosition.containsKey(position);
    }

    public AtmnViewHolder createViewHolder(ViewGroup parent, String pageKey) {
        return new AtmnViewHolder(parent, pageKey);
    }

    public boolean bindData(Object data, AtmnViewHolder holder) {
        Map<String, Object> dataMap = (data instanceof Map) ? (Map<String, Object>)data : JsonUtils.toMap(data);
        // The key uses the map's hashCode, so data maps with equal content share one cached JSON.
        String dataCacheKey = holder.key + dataMap.hashCode();
        return this.bindCached(dataCacheKey, dataMap, holder);
    }

    public boolean bindDataAt(int position, Object data, AtmnViewHolder holder) {
        Map<String, Object> dataMap = (data instanceof Map) ? (Map<String, Object>)data : JsonUtils.toMap(data);
        // Keyed by position, so new data at the same position reuses the cached JSON unless debug
        // mode is on.
        String dataCacheKey = holder.key + position;
        return this.bindCached(dataCacheKey, dataMap, holder);
    }

    public boolean bindCached(String dataCacheKey, Map<String, Object> dataMap, AtmnViewHolder holder) {
        JsonObject jsonObject;
        // A cached null counts as a miss, and with the debug flag on the JSON is rebuilt and
        // overwritten on every call.
        if (this.dataCache.get(dataCacheKey) != null && !AutumnDebugFlag.isEnabled()) {
            jsonObject = this.dataCache.get(dataCacheKey);
        } else {
            jsonObject = engine.buildJson(dataMap, holder.key);
            this.dataCache.put(dataCacheKey, jsonObject);
        }

        if (jsonObject == null) {
            holder.resetContent();
            return false;
        } else if (!holder.hasRefreshable()) {
            holder.initDiffType(jsonObject);
            ViewGroup child = engine.inflateViewWithHolder(holder, holder.placeholder, jsonObject, holder.key);
            if (child != null && child.getChildCount() != 0) {
                return true;
            } else {
                holder.resetContent();
                return false;
            }
        } else if (holder.isDataChanged(jsonObject)) {
            holder.resetContent();
            ViewGroup child = engine.inflateViewWithHolder(holder, holder.placeholder, jsonObject, holder.key);
            if (child != null && child.getChildCount() != 0) {
                return true;
            } else {
                holder.resetContent();
                return false;
            }
        } else {
            // Unchanged structure keeps the existing views and only pushes the new JSON into them.
            holder.updateData(jsonObject);
            return true;
        }
    }

    public void destroy() {
        engine.releaseJsBridge();
    }
}
