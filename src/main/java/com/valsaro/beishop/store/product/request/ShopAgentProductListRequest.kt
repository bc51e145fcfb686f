/*
 * Builds the agent product list request, sending page only when it is non-null and non-zero.
 */
package com.valsaro.beishop.store.product.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beishop.store.product.ProductManagerResultModel

/**
 * 货架管理-代销商品列表
 *
 */
class ShopAgentProductListRequest(page: Int?, status: Int?) : BaseApiRequest<ProductManagerResultModel>() {

    init{
        setApiMethod("beidian.airplatform.shop.own.product.agent.list")
        if (page != null && page != 0) {
            mUrlParams["page"] = page
        }
        // Unlike page, status is sent whenever it is non-null, so a status of 0 still reaches the
        // server.
        if(status != null){
            mUrlParams["status"] = status
        }
    }

}
