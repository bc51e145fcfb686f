/*
 * Gson-mapped empty-state block: a flag that decides whether it shows, a message, a link with its
 * title, and a three-part description held in the nested type.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmptyStateInfo {

    /**
     * Stays false when the key is missing from the JSON, because Gson leaves primitive fields at
     * their default.
     */
    @SerializedName("show_empty_info")
    public boolean showEmptyInfo;

    @SerializedName("empty_message")
    public String emptyMessage;
    @SerializedName("link_title")
    public String linkTitle;
    @Expose
    @SerializedName("link")
    public String link;
    @SerializedName("inspire_desc")
    public EmptyInspireDesc inspireDesc;

    public static class EmptyInspireDesc {
        @SerializedName("desc_head")
        public String descHead;
        @SerializedName("desc_middle")
        public String descMiddle;
        @SerializedName("desc_end")
        public String descEnd;
    }
}
