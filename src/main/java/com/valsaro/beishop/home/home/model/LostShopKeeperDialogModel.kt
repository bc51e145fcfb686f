package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * @Description 流失开店宝弹窗
 */

data class LostShopKeeperDialogModel(
    @SerializedName("success")
    val success: Boolean?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("data")
    val data: LostShopKeeperDialogInfo?
) : MineBexBaseModel()
