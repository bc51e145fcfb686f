package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 妈妈学堂 标题model
 */
data class MommySchoolTitleModel(

    @SerializedName("icon")
    val icon: String?,

    @SerializedName("title")
    val title: String?,


    @SerializedName("sub_title")
    val subTitle: String?,

    @SerializedName("target")
    val target: String?

) : MineBexBaseModel()
