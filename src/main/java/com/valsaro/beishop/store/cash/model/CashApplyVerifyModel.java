/*
 * Gson model for a withdrawal-apply check: a success flag, a message and an optional popup whose
 * title, content and left and right buttons are mapped by key. The buttons stay as raw JsonObject
 * trees, so whoever shows the popup reads their fields.
 */
package com.valsaro.beishop.store.cash.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CashApplyVerifyModel extends MineBexBaseModel {
    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("pop_window")
    public VerifyPopupWindow mPopupwindow;

    @Expose
    @SerializedName("message")
    public String message;

    public class VerifyPopupWindow extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("content")
        public String mContent;

        @Expose
        @SerializedName("left_button")
        public JsonObject mLeftButton;

        @Expose
        @SerializedName("right_button")
        public JsonObject mRightButton;
    }
}
