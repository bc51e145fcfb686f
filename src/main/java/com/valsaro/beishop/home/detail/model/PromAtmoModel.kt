/*
 * Holds Gson-mapped promotion atmosphere data: one optional item each for the special-sale,
 * presale and normal states, plus a factory description string.
 */
package com.valsaro.beishop.home.detail.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * Every field is nullable, so callers must handle a reply that leaves out any of these keys.
 */
data class PromAtmoModel(

        //特卖氛围
        @SerializedName("special_sale_photo")
        val specialSalePhoto: PromAtmoItemModel?,

        //预售氛围
        @SerializedName("foreshow_photo")
        val foreShowPhoto: PromAtmoItemModel?,

        //非特卖氛围
        @SerializedName("normal_photo")
        val normalPhoto: PromAtmoItemModel?,

        @SerializedName("factory_desc")
        val factoryDesc: String?
) : MineBexBaseModel()
