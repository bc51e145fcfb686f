/*
 * Gson model for the tax-calculation link in a withdrawal detail: a title, with the target read
 * from jump_target.
 */
package com.valsaro.beishop.store.cash.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TaxCalculateInfo extends MineBexBaseModel {
    @SerializedName("title")
    public String title;
    @SerializedName("jump_target")
    public String target;
}
