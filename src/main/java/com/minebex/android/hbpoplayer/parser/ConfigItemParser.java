package com.minebex.android.hbpoplayer.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.minebex.android.hbpoplayer.model.IConfigItem;

/**
 * Reads a popup configuration (JSON) into the item class of a config manager.
 */
public class ConfigItemParser {

    private static final Gson GSON = new Gson();

    /** The item, or null for empty or malformed content. */
    public static IConfigItem parse(String content, Class<? extends IConfigItem> itemClass) {
        if (TextUtils.isEmpty(content) || itemClass == null) {
            return null;
        }
        try {
            return GSON.fromJson(content, itemClass);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
