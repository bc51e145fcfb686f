/*
 * Declares the request that loads tutor data as a TutorResponse for TutorFloatView.
 */
package com.valsaro.beishop.bdbase.tutor

import com.valsaro.minebex.net.BaseApiRequest

class GetTutorRequest : BaseApiRequest<TutorResponse>() {
    init {
        setApiMethod("beidian.airgroup.leader.get")
    }
}
