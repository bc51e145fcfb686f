package com.obterel.education.extension.request

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * A page of a paged list: which page the server sent and whether another one follows.
 * PageDataRepository reads both to ask for the next page.
 */
open class PageBaseModel : MineBexBaseModel() {

    @SerializedName("has_more")
    var hasMore: Boolean = false

    @SerializedName("page")
    var page: Int = 1
}
