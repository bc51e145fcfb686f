package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The dialog explaining instalment payment: a title, a description and a list of titled
 * paragraphs.
 */
public class PdtBeihuaDialogModel extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("infos")
    public List<PdtBeihuaDialogInfo> infos;

    public static class PdtBeihuaDialogInfo extends MineBexBaseModel {

        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;
    }
}
