/*
 * Builds the welfare club home request, whose reply is read as VipResultModle; each setter adds
 * one URL parameter and returns the same request so that calls can be chained.
 */
package com.valsaro.beishop.discovery.vip.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beishop.discovery.vip.modle.VipResultModle

class VipHomeRequest : BaseApiRequest<VipResultModle>() {
    init {
        setApiMethod("beidian.welfare.club.home")
    }



    fun setVisitCount(visitCount : Int) : VipHomeRequest? {
        mUrlParams["visit_count"] = visitCount
        return this
    }

    fun setBeginTime(beginTime: Long): VipHomeRequest? {
        mUrlParams.put("begin_time",beginTime)
        return this
    }
}
