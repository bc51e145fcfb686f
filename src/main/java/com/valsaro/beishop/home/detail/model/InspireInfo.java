/*
 * Gson-mapped promotion banner: a visibility flag, a logo, a link with its title, a count text and
 * a three-part description in the nested type.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InspireInfo {

    @SerializedName("show_inspire_info")
    public boolean showInspireInfo;

    @SerializedName("logo")
    public String logo;
    @SerializedName("link_title")
    public String linkTitle;
    @Expose
    @SerializedName("link")
    public String link;
    /**
     * Held as text, not a number, so it is shown exactly as received.
     */
    @SerializedName("count_desc")
    public String countDesc;
    @SerializedName("inspire_desc")
    public InspireDesc inspireDesc;

    /**
     * Has the same three keys as EmptyStateInfo.EmptyInspireDesc but is a separate type, so the
     * two cannot be assigned to each other.
     */
    public static class InspireDesc {
        @SerializedName("desc_head")
        public String descHead;
        @SerializedName("desc_middle")
        public String descMiddle;
        @SerializedName("desc_end")
        public String descEnd;
    }

}
