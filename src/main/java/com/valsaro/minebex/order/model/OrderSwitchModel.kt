package com.valsaro.minebex.order.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 *<br> ClassName:  OrderSwitchModel
 *<br> Description: 后端返回的订单开关类型及提示信息
 *<br>
 */
data class OrderSwitchModel(
        @SerializedName("order_switch_type")
        val orderSwitchType: Int?,
        @SerializedName("tips")
        val tips: String?) : MineBexBaseModel()
