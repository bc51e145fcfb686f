/*
 * Gson model for one cart preferential entry, mapped from the JSON keys named in each
 * @SerializedName. It holds an int type, a left tag icon, an optional nested Detail block, and
 * left and right text models. Fields are public and are filled by deserialization, not by any
 * logic here.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

public class CartPreferentialInfo extends MineBexBaseModel {

    @SerializedName("type")
    public int type;
    @SerializedName("left_tag")
    public IconPromotion leftTag;
    @SerializedName("detail")
    public Detail detail;
    @SerializedName("left_text_info")
    public CommonTextModel leftTextInfo;
    @SerializedName("right_text_info")
    public CommonTextModel rightTextInfo;

    /**
     * Nested block read from the "detail" key, carrying a title, body content and button text as
     * plain strings.
     */
    public static class Detail {

        @SerializedName("content")
        public String content;
        @SerializedName("title")
        public String title;
        @SerializedName("button_desc")
        public String buttonDesc;
    }

}
