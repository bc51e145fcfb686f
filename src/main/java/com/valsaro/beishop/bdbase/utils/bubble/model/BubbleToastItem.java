/*
 * Holds one bubble toast entry that Gson fills from the JSON keys named in the annotations, and
 * picks a non-null picture and text for display by falling back between paired fields.
 */
package com.valsaro.beishop.bdbase.utils.bubble.model;

import com.google.gson.annotations.SerializedName;

public class BubbleToastItem {

    @SerializedName("img")
    public String image;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("toast_text")
    public String toastText;

    @SerializedName("sell_title")
    public String sellTitle;

    @SerializedName("target")
    public String target;

    @SerializedName("target_mark")
    public String targetMark;

    /**
     * Returns image whenever it is non-null, even when it is empty, else avatar, else "", so the
     * result is never null.
     */
    public String getImageOrAvatar(){
        if (image != null){
            return image;
        }else if (avatar != null){
            return avatar;
        }
        return "";
    }

    /**
     * Uses the same fallback as the picture getter: toastText, then sellTitle, then "".
     */
    public String getToastTextOrSellTitle(){
        if (toastText != null) {
            return toastText;
        }else if (sellTitle != null){
            return sellTitle;
        }
        return "";
    }
}
