package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The ways the buyer can send goods back; each opens its own page.
 */
public class SendBackWaysModel extends MineBexBaseModel {

    @SerializedName("ways")
    public List<WaysModel> ways;

    public static class WaysModel extends MineBexBaseModel {
        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;

        /** Promotion tags shown under the way. */
        @SerializedName("promotions")
        public List<String> promotions;

        @SerializedName("target")
        public String target;
    }
}
