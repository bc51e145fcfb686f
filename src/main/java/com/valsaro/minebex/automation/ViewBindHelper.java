package com.valsaro.minebex.automation;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the data a click on a view reports: a readable name, the server's tracking data
 * ("nezha"), extra values and the list item the view shows. Everything is kept in view tags and
 * read by AutoDataManager when the view is clicked. Each call also gives the view the shared
 * accessibility delegate, so the click is seen.
 */
public final class ViewBindHelper {
    private static final Gson GSON = new Gson();

    private ViewBindHelper() {
    }

    /**
     * The name the click is reported under, e.g. "关闭".
     */
    public static void setViewTag(View view, String name) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.automation_view_name, name);
        attach(view);
    }

    /**
     * Tracking data from the server, either a map or a model whose fields are the values.
     */
    public static void manualBindNezhaData(View view, Object nezha) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.automation_nezha_data, toMap(nezha));
        attach(view);
    }

    /**
     * Adds values to those already appended; a later value replaces one of the same key.
     */
    @SuppressWarnings("unchecked")
    public static void appendData(View view, Object data) {
        if (view == null) {
            return;
        }
        Map<String, Object> appended = (Map<String, Object>) view.getTag(R.id.automation_append_data);
        if (appended == null) {
            appended = new HashMap<>();
        }
        Map<String, Object> values = toMap(data);
        if (values != null) {
            appended.putAll(values);
        }
        view.setTag(R.id.automation_append_data, appended);
        attach(view);
    }

    /**
     * The list item a row shows; its own tracking data ("ne_zha" or "nezha") is reported with a
     * click on the row.
     */
    public static void bindItemClick(View itemView, Object itemData) {
        if (itemView == null) {
            return;
        }
        itemView.setTag(R.id.automation_item_data, itemData);
        attach(itemView);
    }

    public static String getViewName(View view) {
        Object name = view.getTag(R.id.automation_view_name);
        return name instanceof String ? (String) name : null;
    }

    /**
     * Everything bound to the view, merged: item data first, then nezha data, then appended
     * values. Empty when nothing is bound.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getBoundData(View view) {
        Map<String, Object> data = new HashMap<>();
        Object item = view.getTag(R.id.automation_item_data);
        if (item != null) {
            Map<String, Object> itemNezha = itemNezha(item);
            if (itemNezha != null) {
                data.putAll(itemNezha);
            }
        }
        Object nezha = view.getTag(R.id.automation_nezha_data);
        if (nezha instanceof Map) {
            data.putAll((Map<String, Object>) nezha);
        }
        Object appended = view.getTag(R.id.automation_append_data);
        if (appended instanceof Map) {
            data.putAll((Map<String, Object>) appended);
        }
        return data;
    }

    private static void attach(View view) {
        view.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(Object data) {
        if (data == null) {
            return null;
        }
        if (data instanceof Map) {
            return new HashMap<>((Map<String, Object>) data);
        }
        try {
            JsonElement tree = data instanceof String ? GSON.fromJson((String) data, JsonElement.class) : GSON.toJsonTree(data);
            if (tree != null && tree.isJsonObject()) {
                return valuesOf(tree.getAsJsonObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Map<String, Object> itemNezha(Object item) {
        try {
            JsonElement tree = GSON.toJsonTree(item);
            if (tree == null || !tree.isJsonObject()) {
                return null;
            }
            JsonObject object = tree.getAsJsonObject();
            JsonElement nezha = object.has("ne_zha") ? object.get("ne_zha") : object.get("nezha");
            if (nezha != null && nezha.isJsonObject()) {
                return valuesOf(nezha.getAsJsonObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The object's values as Gson reads them, but a whole number stays a long (12, not 12.0). */
    private static Map<String, Object> valuesOf(JsonObject object) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            map.put(entry.getKey(), value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                    ? numberOf(value.getAsString()) : GSON.fromJson(value, Object.class));
        }
        return map;
    }

    private static Number numberOf(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return Double.parseDouble(text);
        }
    }
}
