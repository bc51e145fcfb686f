package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;

/**
 * A promotion picture of the product detail page (e.g. the bar under the picture gallery), sized
 * on a 750-wide design, that opens its target when tapped.
 */
public class PdtDetailIconPromotion extends IconPromotion {

    @SerializedName("icon_target")
    public String mIconTarget;
}
