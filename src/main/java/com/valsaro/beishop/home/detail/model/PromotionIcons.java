/*
 * Gson-mapped pair of promotion icons, one for before the promotion starts and one for after.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;

public class PromotionIcons {
    @SerializedName("notstarted_icon")
    public IconPromotion notstartedIcon;
    @SerializedName("started_icon")
    public IconPromotion startedIcon;

}
