package com.valsaro.beishop.home.detail.model

import com.google.gson.annotations.SerializedName
import com.valsaro.beishop.bdbase.model.BdCoupon

/**
 * @see BdCoupon
 */
@Suppress("UndocumentedPublicClass")
data class AllowanceCouponModel(
    @SerializedName("bg_img") val bgImg: AllowanceImgModel?,
    @SerializedName("icon_img") val iconImg: AllowanceImgModel?
) : BdCoupon()
