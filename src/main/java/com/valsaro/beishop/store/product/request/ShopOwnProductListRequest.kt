/*
 * Builds the shop's own product list request, adding page only when it is non-null and non-zero.
 */
package com.valsaro.beishop.store.product.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beishop.store.product.ProductManagerResultModel

/**
 * 货架管理-店铺自售商品列表
 *
 */
class ShopOwnProductListRequest(page: Int?, status: Int?) : BaseApiRequest<ProductManagerResultModel>() {

    init{
        setApiMethod("beidian.shop.own.product.list")
        if (page != null && page != 0) {
            mUrlParams["page"] = page
        }
        // Status is sent whenever it is non-null, so 0 is kept here while a page of 0 is dropped.
        if(status != null){
            mUrlParams["status"] = status
        }
    }

}
