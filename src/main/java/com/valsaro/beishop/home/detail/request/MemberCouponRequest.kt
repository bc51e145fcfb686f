/*
 * Builds the member coupon send request; setSource fills the source URL parameter and returns this
 * so calls can chain.
 */
package com.valsaro.beishop.home.detail.request

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.BaseApiRequest

class MemberCouponRequest : BaseApiRequest<CommonData>() {
    init {
        setApiMethod("beidian.member.send.coupon")
    }

    fun setSource(source: String): MemberCouponRequest {
        mUrlParams["source"] = source
        return this
    }
}
