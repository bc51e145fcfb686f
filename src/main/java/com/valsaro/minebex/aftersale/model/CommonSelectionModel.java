/*
 * Gson model for a titled choice list: a title, a description and options, each with a message and
 * a numeric code.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CommonSelectionModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public String mTitleDesc;

    @SerializedName("select")
    public List<SelectOption> mSelectList;


    public static class SelectOption {
        @SerializedName("message")
        public String message;
        @SerializedName("code")
        public int code;

        public boolean checked;
    }

}
