/*
 * Gson-mapped image entry: the img string plus the width and height read from img_width and
 * img_height.
 */
package com.valsaro.minebex.pay.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class CardImg(@SerializedName("img") var img: String,
              @SerializedName("img_width") var imgWidth: Int,
              @SerializedName("img_height") var imgHeight: Int) : MineBexBaseModel()
