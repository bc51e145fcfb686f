/*
 * Declares the POST request that submits a tutor approval. Its response is parsed as CommonData,
 * whose success flag TutorRecommendDialog checks.
 */
package com.valsaro.beishop.bdbase.tutor

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

class ApprovalTutorRequest : BaseApiRequest<CommonData>() {
    init {
        setApiMethod("beidian.airgroup.leader.approval")
        setRequestType(NetRequest.RequestType.POST)
    }
}
