package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The reasons the buyer can tick when not satisfied with an after-sale, with the dialog's title.
 */
public class ASDissatisfactionReasons extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean isSuccess;

    @Expose
    @SerializedName("data")
    public DialogData data;

    public static class DialogData extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("reasons")
        public List<Reason> reasons;
    }

    public static class Reason extends MineBexBaseModel {
        @Expose
        @SerializedName("reason_id")
        public String reasonId;

        @Expose
        @SerializedName("reason_desc")
        public String reasonDesc;
    }
}
