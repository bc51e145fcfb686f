/*
 * Holds what to show when the collection list is empty: a hint, a link title and a link target,
 * filled by Gson or built directly through the constructor.
 */
package com.valsaro.beishop.mine.collection.model;

import com.google.gson.annotations.SerializedName;

public class EmptyPageInfo {

    @SerializedName("hint")
    public String hint;
    @SerializedName("target_title")
    public String targetTitle;

    @SerializedName("target")
    public String target;

    public EmptyPageInfo(String hint, String targetTitle, String target) {
        this.hint = hint;
        this.targetTitle = targetTitle;
        this.target = target;
    }
}
