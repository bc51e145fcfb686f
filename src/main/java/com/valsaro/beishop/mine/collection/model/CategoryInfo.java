/*
 * Holds one filter category read from JSON by Gson: its name, its list of options, a fold flag
 * sent as a string, and flags for expanded and default-selected state.
 */
package com.valsaro.beishop.mine.collection.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryInfo {

    private static final String TRUE_VALUE = "true";

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public List<CategoryOption> options;

    @SerializedName("can_fold")
    public String canFold;

    public boolean expanded;


    public boolean defaultSelected;

    public static class CategoryOption {
        @SerializedName("key")
        public String key;
        @SerializedName("title_key")
        public String titleKey;
        @SerializedName("cid")
        public String categoryId;

        @SerializedName("sort")
        public String sort;

        public boolean selected;
    }

    /**
     * 获取列表第一项的sort
     */
    public String getFirstSort() {
        // Gives an empty string rather than null when the option list is null or empty.
        if (options != null && options.size() > 0) {
            return options.get(0).sort;
        }
        return "";
    }

    public boolean isCanFold() {
        // Only the exact string "true" counts, so null or "TRUE" give false; calling equals on the
        // constant keeps a null canFold from throwing.
        return TRUE_VALUE.equals(canFold);
    }
}
