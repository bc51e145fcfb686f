/*
 * Gson model for the poster response, with posters keyed by string under poster_data and two flag
 * fields.
 */
package com.valsaro.minebex.batch

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo

class BatchPosterData : MineBexBaseModel() {
    @SerializedName("poster_data")
    var posterList: Map<String, SharePosterInfo.PosterData>? = null
    var success = false
    var message = false
}
