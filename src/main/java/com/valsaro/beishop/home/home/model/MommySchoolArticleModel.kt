package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 首页 妈妈学堂
 */
data class MommySchoolArticleModel(
    @SerializedName("img")
    val img: String?,

    @SerializedName("tag")
    val tag: String?,


    @SerializedName("article_title")
    val articleTitle: String?,

    @SerializedName("author_avatar")
    val authorAvatar: String?,

    @SerializedName("author_name")
    val authorName: String?,

    @SerializedName("pdt_count")
    val pdtCount: String?,

    @SerializedName("target")
    val target: String?,

    @SerializedName("id")
    val id: String?


) : MineBexBaseModel()
