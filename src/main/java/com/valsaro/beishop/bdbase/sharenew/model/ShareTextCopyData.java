/*
 * Gson-mapped data for a copyable-text block: title runs that each set their own text, font size
 * and color, and a list of text strings the user can copy.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public class ShareTextCopyData extends MineBexBaseModel {
    /**
     * Either list is null when its key is missing and keeps the JSON order when present.
     */
    @SerializedName("title")
    public ArrayList<CopyTextItem> mTitleDatas;
    @SerializedName("desc")
    public ArrayList<String> copyContents;//可复制的文案

    public class CopyTextItem {
        @SerializedName("text")
        public String text;
        /**
         * The JSON key is "font" and it holds an int size; color stays the raw string from the
         * JSON.
         */
        @SerializedName("font")
        public int fontSize;
        @SerializedName("color")
        public String color;
    }

}
