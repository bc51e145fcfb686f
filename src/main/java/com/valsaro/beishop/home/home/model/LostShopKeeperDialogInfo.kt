package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * @Description 流失开店宝弹窗ifno
 */

data class LostShopKeeperDialogInfo(
    @SerializedName("img")
    val img: String?,

    @SerializedName("img_width")
    val imgWidth: Int?,

    @SerializedName("img_height")
    val imgHeight: Int?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("sub_title")
    val subTitle: String?,

    @SerializedName("promotion_title")
    val promotionTitle: String?,

    @SerializedName("target")
    val target: String?,

    @SerializedName("biz_type")//弹窗类型
    var bizType: String?
) : MineBexBaseModel()
