/*
 * Gson fills these nullable fields from a product's snake_case JSON keys through @SerializedName,
 * and PdtPublishResultModel carries the result as its data payload; price, stock and purchase
 * price are Ints, so they arrive as whole numbers.
 */
package com.valsaro.beishop.store.selfsell.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.beishop.bdbase.model.Image

/**
 * syncMoment's default of 1 applies when Kotlin code omits it; with no no-arg constructor, Gson
 * builds the object without running defaults, so a missing key leaves it null.
 */
data class PdtPublishModel(

        @SerializedName("iid")
        val iid:Int?,//商品ID
        @SerializedName("title")
        val title:String?,//商品标题
        @SerializedName("desc")
        val desc: String?,//商品详情
        @SerializedName("imgs")
        val imgs: List<Image>?,//商品主图
        @SerializedName("cid")
        val cid:Int?,//所属品类
        @SerializedName("price")
        val price:Int?,//售价
        @SerializedName("stock")
        val stock:Int?,//库存
        @SerializedName("sold_num")
        val soldNum:Int?,//总销量
        @SerializedName("shop_id")
        val shopId:Int?,//店铺Id

        @SerializedName("off_shelf_tip")
        val offShelfTip:String?,//下架提示
        @SerializedName("agent_status")
        val agentStatus:Int?,//商品状态
        @SerializedName("purchase_price")
        val purchasePrice:Int?,//进货价
        @SerializedName("sync_moment")
        val syncMoment:Int? = 1,
        @SerializedName("view_target")
        val viewTarget:String?  // 跳转链接
): MineBexBaseModel()
