/*
 * Carries the red coupon dialog's background image, title, button text, integer price and target;
 * Gson fills each nullable field from its JSON key.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class RedCouponDialogData(
    @SerializedName("bg_img") var bgImage: RedCouponImage?,
    @SerializedName("title") var title: String?,
    @SerializedName("button_desc") var buttonDesc: String?,
    @SerializedName("price") var price: Int?,
    @SerializedName("target") var target: String?
) : MineBexBaseModel()
