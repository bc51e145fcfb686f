package com.valsaro.minebex.pay.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 购买人信息库数据
 */
data class BdTradeOftenUseBuyerBean(
    @SerializedName("success")
    var  success:Boolean?,
    @SerializedName("message")
    var message:String?,
    @SerializedName("data")
    var oftenUseBuyerData: ArrayList<TradeBuyerInfo>?)
    :MineBexBaseModel()
