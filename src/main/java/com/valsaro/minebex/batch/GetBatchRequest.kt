/*
 * Paged request for the batch share item list; each setter can be chained.
 */
package com.valsaro.minebex.batch

import com.valsaro.minebex.frame.model.PageRequest

class GetBatchRequest : PageRequest<BatchData>() {
    init {
        setApiMethod("beidian.airtemai.item.batch.share")
    }

    fun setExtraContent(s: String?): GetBatchRequest {
        // A null argument leaves the parameter unset, so no prior value is overwritten.
        s?.let { mUrlParams.put("extra_content", it) }
        return this
    }

    fun setBizType(s: String?): GetBatchRequest {
        s?.let { mUrlParams.put("biz_type", it) }
        return this
    }
}
