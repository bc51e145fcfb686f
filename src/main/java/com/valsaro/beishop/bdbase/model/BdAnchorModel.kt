/*
 * Maps the JSON keys pos, content and ori to these fields through Gson. mOri defaults to "top"
 * when it is not passed in the constructor.
 */
package com.valsaro.beishop.bdbase.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class BdAnchorModel(
    @SerializedName("pos")
    var mPos:String? = null,
    @SerializedName("content")
    var mContent:String? = null,
    @SerializedName("ori")
    var mOri:String = "top"
) : MineBexBaseModel(){

    override fun toString(): String {
        return "BdAnchorModel(mPos=$mPos, mContent=$mContent, mOri=$mOri)"
    }
}
