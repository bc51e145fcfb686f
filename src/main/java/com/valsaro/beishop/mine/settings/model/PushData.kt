/*
 * Middle layer between the push response envelope and its header plus push list.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class PushData(
    @SerializedName("sub_pushs_info")
    val subPushsInfo: SubPushsInfoModel?
) : MineBexBaseModel()
