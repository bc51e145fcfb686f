package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The extra dialog a trade creation can answer with: the real-name check (title, content,
 * the two input hints, detail and the cancel/confirm titles) or the oversea buyer confirmation
 * (the buyer's name and id card, a warning, and where "modify" leads).
 */
public class TradeCreateExtModel extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    /**
     * Hints of the name and the id-number inputs, in that order.
     */
    @SerializedName("inputs")
    public List<String> inputs;

    @SerializedName("detail")
    public String detail;

    @SerializedName("cancel_title")
    public String cancel_title;

    @SerializedName("confirm_title")
    public String confirm_title;

    @SerializedName("info_title")
    public String info_title;

    @SerializedName("name_title")
    public String name_title;

    @SerializedName("name")
    public String name;

    @SerializedName("card_title")
    public String card_title;

    @SerializedName("card_number")
    public String card_number;

    @SerializedName("warning_message")
    public String warning_message;

    @SerializedName("modify_title")
    public String modify_title;

    @SerializedName("modify_target")
    public String modify_target;
}
