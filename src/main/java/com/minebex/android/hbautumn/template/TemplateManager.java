/*
 * Loads component templates (html, css, js) by name and keeps them in a singleton holder. It looks
 * them up in a bounded in-memory cache, then in a TemplateDatabase, then in an assets JSON file,
 * caching whatever it finds. Bulk loading parses a "templates" object and writes each entry to
 * both the cache and the database. init must run first to supply the context and store; without
 * it, the store stays null and only memory and assets are used.
 */
package com.minebex.android.hbautumn.template;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.hbautumn.template2.ComponentTemplate;
import com.minebex.android.hbautumn.template2.TemplateBundle;
import com.minebex.android.hbautumn.utils.AssetReader;
import com.minebex.android.hbautumn.utils.TemplateDatabase;
import com.minebex.android.hbrouter.util.JsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 模板管理器，负责批量加载和缓存模板数据。
 * <p>
 * 缓存容量上限为 {@value MAX_CACHE_SIZE}，超出时淘汰最早加入的条目。
 */
public class TemplateManager {

    private static final int MAX_CACHE_SIZE = 30;

    private Context context;
    private TemplateDatabase store;

    /**
     * A LinkedHashMap in insertion order, so once more than 30 entries exist, the first-inserted
     * one is dropped, not the least recently read. The map is static, so it is shared regardless
     * of instance.
     */
    private static LinkedHashMap<String, ComponentTemplate> templateCache =
            new LinkedHashMap<String, ComponentTemplate>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, ComponentTemplate> eldest) {
                    return size() > MAX_CACHE_SIZE;
                }
            };

    /**
     * The holder class defers creating the instance until getInstance is first called.
     */
    private static class SingletonHolder {
        private static TemplateManager INSTANCE = new TemplateManager();
    }

    public static TemplateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Sets the context used by the one-argument getTemplate. Calling that overload before init
     * passes a null context to the asset lookup.
     */
    public void init(Context context) {
        this.store = TemplateDatabase.getInstance(context);
        this.context = context;
    }


    /**
     * 从 JSON 批量加载模板。
     * <p>
     * 期望格式：{@code {"templates": {"name": {"html":"...","css":{},"js":"..."}}}}
     */
    public void loadTemplates(JsonElement templatesJson) {
        // Returns silently unless the input is an object with a "templates" key.
        if (templatesJson == null || !templatesJson.isJsonObject()) {
            return;
        }
        JsonObject json = templatesJson.getAsJsonObject();

        if (!json.has("templates")) {
            return;
        }

        try {
            // 反序列化为 TemplateBundle
            TemplateBundle bundle = (TemplateBundle) JsonUtil.fromJson(new JsonTreeReader(templatesJson), TemplateBundle.class);
            if (bundle != null && bundle.templates != null) {
                cacheTemplates(bundle.templates);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将 JsonObject 转换为 ComponentTemplate 对象。
     * <p>
     * html 或 css 缺失时返回空模板；js 可缺省。
     */
    private ComponentTemplate parseTemplate(JsonObject templateJson) {
        // A missing "html" or "css" key makes get return null, and the resulting exception falls
        // through to the empty template below. A missing or non-primitive "js" becomes "".
        try {
            String templateHtml = templateJson.get("html").getAsString();
            JsonObject templateCss = templateJson.get("css").getAsJsonObject();
            String js = templateJson.has("js") && templateJson.get("js").isJsonPrimitive()
                    ? templateJson.get("js").getAsString() : "";
            return new ComponentTemplate(templateHtml, templateCss, js);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ComponentTemplate("", new JsonObject(), "");
    }

    public void cacheTemplates(JsonObject templatesJson) {
        if (templatesJson == null) return;
        try {
            // A non-object entry throws in getAsJsonObject, which ends the loop. Entries before it
            // stay cached and saved, and those after it are skipped.
            for (Map.Entry<String, JsonElement> templateEntry : templatesJson.entrySet()) {
                String templateName = templateEntry.getKey();
                JsonObject templateJson = templateEntry.getValue().getAsJsonObject();

                ComponentTemplate template = parseTemplate(templateJson);
                templateCache.put(templateName, template);

                // The raw entry JSON, not the parsed template, is persisted under the same name.
                if (store != null) {
                    store.saveTemplate(templateEntry.getKey(), templateJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取模板，使用 init 时传入的 context 和默认文件名 {@code templateName.json}。
     *
     * @param templateName 模板名称
     * @return 模板数据，不存在返回 null
     */
    public ComponentTemplate getTemplate(String templateName) {
        return getTemplate(context, templateName, null);
    }

    /**
     * 获取模板，使用默认文件名 {@code templateName.json}。
     *
     * @param context      Android 上下文
     * @param templateName 模板名称
     * @return 模板数据，不存在返回 null
     */
    public ComponentTemplate getTemplate(Context context, String templateName) {
        return getTemplate(context, templateName, null);
    }

    /**
     * 获取模板，可指定 assets 文件名。
     * <p>
     * 查找顺序：内存缓存 → 本地存储 → JSON 资源文件 (assets)。
     *
     * @param context      Android 上下文
     * @param templateName 模板名称
     * @param fileName     assets 中的 JSON 文件名，为空时使用 {@code templateName.json}
     * @return 模板数据，不存在返回 null
     */
    public ComponentTemplate getTemplate(Context context, String templateName, String fileName) {
        // A cached empty template from a failed parse is still returned here as a hit.
        if (templateCache.containsKey(templateName)) {
            return templateCache.get(templateName);
        }

        // 从本地存储加载
        if (store != null) {
            // A template found in storage is also put in memory, so the next call returns from the
            // cache.
            JsonObject stored = store.loadTemplate(templateName);
            if (stored != null) {
                ComponentTemplate template = parseTemplate(stored);
                templateCache.put(templateName, template);
                return template;
            }
        }

        // 从 JSON 资源文件加载
        JsonObject resourceJson = AssetReader.readAssetJson(context,
                TextUtils.isEmpty(fileName) ? templateName + ".json" : fileName);
        if (resourceJson != null) {
            ComponentTemplate template = parseTemplate(resourceJson);
            templateCache.put(templateName, template);
            return template;
        }

        // A miss is not cached, so each later call searches storage and assets again.
        return null;
    }

    /**
     * 列出所有可用模板名称。
     *
     * @param context Android 上下文
     * @return 模板名称数组
     */
    public String[] listTemplateNames(Context context) {
        // A set merges names from the cache, storage and assets without duplicates.
        Set<String> names = new HashSet<>();

        if (!templateCache.isEmpty()) {
            for (Map.Entry<String, ComponentTemplate> entry : templateCache.entrySet()) {
                names.add(entry.getKey());
            }
        }

        // 本地存储
        Map<String, JsonObject> stored = store != null ? store.loadAllTemplates() : null;
        if (stored != null && !stored.isEmpty()) {
            for (Map.Entry<String, JsonObject> entry : stored.entrySet()) {
                names.add(entry.getKey());
            }
        }

        // assets
        try {
            // Only the root of the assets folder is listed.
            String[] assetFiles = context.getApplicationContext().getAssets().list("");
            if (assetFiles != null && assetFiles.length > 0) {
                for (String fileName : assetFiles) {
                    if (fileName.endsWith(".json")) {
                        String jsonString = AssetReader.readAssetText(context, fileName);
                        // A file counts as a template when its text merely contains the substrings
                        // "html" and "css". The five-character ".json" suffix is then cut, so
                        // "card.json" becomes "card".
                        if (jsonString.contains("html") && jsonString.contains("css")) {
                            names.add(fileName.substring(0, fileName.length() - 5));
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return names.toArray(new String[names.size()]);
    }

    /**
     * Clears both memory and storage. Asset templates remain, so getTemplate can still reload
     * them.
     */
    public void clearCache() {
        templateCache.clear();
        if (store != null) {
            store.clearTemplates();
        }
    }
}
