/*
 * Gson model for a titled link with a description; jump_target maps to jumpTarget.
 * CashRecordResult uses it for both the withdraw entrance and the statements info.
 */
package com.valsaro.beishop.store.cash.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class WithdrawEntranceInfo extends MineBexBaseModel {
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("jump_target")
    public String jumpTarget;
}
