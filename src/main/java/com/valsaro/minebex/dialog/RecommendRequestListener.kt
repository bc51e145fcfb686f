/*
 * Response listener for the popup-set request; success forwards the data to onData, which like
 * onComplete and onError does nothing.
 */
package com.valsaro.minebex.dialog

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiRequestListener

class RecommendRequestListener : ApiRequestListener<CommonData> {

    override fun onSuccess(data: CommonData?) {
        onData(data)
    }

    override fun onComplete() {
    }

    override fun onError(e: Exception?) {
    }

    fun onData(@Suppress("UNUSED_PARAMETER") data: CommonData?) {

    }
}
