/*
 * Holds a corner icon's image URL, width and height, which Gson fills from the icon, icon_width
 * and icon_height keys; any of them may be null.
 */
package com.valsaro.beishop.home.search.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class LeftIconImgModel(
        //图片URL
        @SerializedName("icon")
        val icon: String?,
        //角标宽度
        @SerializedName("icon_width")
        val iconWidth: Int?,
        //角标高度
        @SerializedName("icon_height")
        val iconHeight: Int?) : MineBexBaseModel()
