package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 妈妈学堂 model
 */
data class MommySchoolModel(
    @SerializedName("title_info")
    val titleInfo: MommySchoolTitleModel?,

    @SerializedName("article_list")
    val articleList: List<MommySchoolArticleModel>?

) : MineBexBaseModel()
