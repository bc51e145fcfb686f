/*
 * Gson root for the bottom bar: the sub_buttons and main_buttons lists, either of which
 * BottomToolBar tolerates being null.
 */
package com.valsaro.beishop.home.detail.bottom

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class ToolBarModel(
    @SerializedName("sub_buttons")
    var subButtons: List<ButtonInfo>?,
    @SerializedName("main_buttons")
    var mainButtons: List<ButtonInfo>?
) : MineBexBaseModel()
