/*
 * Request for the seckill list API, typed to SecondKillListModel. setCategory puts a category URL
 * parameter and returns the same request for chaining.
 */
package com.valsaro.beishop.home.home.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beishop.home.home.model.SecondKillListModel

class SecondKillListRequest : BaseApiRequest<SecondKillListModel>() {

    init {
        setApiMethod("beidian.category.seckill.list")
    }

    fun setCategory(category: String?): SecondKillListRequest {
        mUrlParams["category"] = category
        return this
    }

}
