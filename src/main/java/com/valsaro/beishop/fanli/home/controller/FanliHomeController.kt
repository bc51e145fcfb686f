/*
 * Loads pages of home product data for one tab and passes results to the base controller's
 * callback, finishing any unfinished previous request before sending a new one. Successful results
 * are tagged with requestFrom 1 before delivery, and preloadAds warms the ad cache separately.
 */
package com.valsaro.beishop.fanli.home.controller

import com.valsaro.minebex.ad.AdsCacheManager
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.beishop.fanli.FanliBaseController
import com.valsaro.beishop.fanli.home.model.FanliHomeModel
import com.valsaro.beishop.fanli.home.request.FanliHomeRequest

class FanliHomeController(private val tab: String, callBack: FanliBaseController.CallBack<FanliHomeModel>) :
        FanliBaseController<FanliHomeModel>(callBack) {
    private var request:FanliHomeRequest ?= null

    override fun loadPage(page: Int) {
        // finish a request that is still running before starting a new one
        if (request != null && request!!.isFinish) {
            request = null
        }
        request?.finish()

        request = FanliHomeRequest().withTab(tab).setPage(page) as FanliHomeRequest
        request?.requestListener = object : ApiRequestListener<FanliHomeModel> {
            override fun onSuccess(model: FanliHomeModel?) {
                handleResult(model)
            }

            override fun onError(e: Exception?) {
                callBack.onDataError(e)
            }

            override fun onComplete() {
                callBack.onComplete()
            }
        }
        ApiBlockChecker.sendRequest(request!!)
    }

    private fun handleResult(model: FanliHomeModel?) {
        // A null model reports neither success nor error.
        model ?: return
        if (model.success) {
            // tag the data with the request that produced it
            model.data.requestFrom = 1
            callBack.onDataSuccess(model)
        } else {
            callBack.onDataError(null)
        }
    }

    fun preloadAds() {
        // Each slot id is loaded through AdsCacheManager with caching enabled.
        AdsCacheManager.of(256).useCache().load()
        AdsCacheManager.of(263).useCache().load()
        AdsCacheManager.of(261).useCache().load()
    }
}
