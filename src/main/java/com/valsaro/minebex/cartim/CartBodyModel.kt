package com.valsaro.minebex.cartim

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * des     : # 购物车 body model
 */

data class CartBodyModel(@SerializedName("cartCount") var cartCount: String) : MineBexBaseModel()
