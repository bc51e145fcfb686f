package com.valsaro.minebex.cartim

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * des     : # 购物车消息体
 * {
 * "uid": "用户id",
 * "timestamp":"消息时间戳",
 * "body":"消息内容"
 * }
 */

data class CartCountModel(
        @SerializedName("uid") var uid: Long,
        @SerializedName("timestamp") var timestamp: Long,
        @SerializedName("body") var body: CartBodyModel
) : MineBexBaseModel()
