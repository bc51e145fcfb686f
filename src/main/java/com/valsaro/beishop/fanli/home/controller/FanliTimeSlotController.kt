/*
 * Loads the time-slot product list and forwards it to the base controller's callback, tagging
 * successful data with requestFrom 2. Like the home controller, it finishes any unfinished earlier
 * request before sending a new one. A loaded flag, which callers can read or set, records whether
 * the last result succeeded.
 */
package com.valsaro.beishop.fanli.home.controller

import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.beishop.fanli.FanliBaseController
import com.valsaro.beishop.fanli.home.model.FanliHomeModel
import com.valsaro.beishop.fanli.home.request.FanliTimeSlotListRequest

class FanliTimeSlotController(callBack: FanliBaseController.CallBack<FanliHomeModel>) : FanliBaseController<FanliHomeModel>(callBack) {

    /**
     * Becomes true after a successful result and false after an error or an unsuccessful model; a
     * null model leaves it unchanged.
     */
    private var loaded = false

    fun setLoaded(isLoaded: Boolean) {
        loaded = isLoaded
    }
    fun isLoaded() = loaded

    private var request: FanliTimeSlotListRequest? = null

    override fun loadPage(page: Int) {
        // finish a request that is still running before starting a new one
        if (request != null && request!!.isFinish) {
            request = null
        }
        request?.finish()

        // The page argument is not passed on, so every call fetches the same list.
        request = FanliTimeSlotListRequest()
        request?.requestListener = object : ApiRequestListener<FanliHomeModel> {
            override fun onSuccess(model: FanliHomeModel?) {
                handleResult(model)
            }

            override fun onError(e: Exception?) {
                callBack.onDataError(e)
                setLoaded(false)
            }

            override fun onComplete() {
                callBack.onComplete()
            }
        }
        ApiBlockChecker.sendRequest(request!!)
    }

    private fun handleResult(model: FanliHomeModel?) {
        model ?: return
        if (model.success) {
            // tag the data with the request that produced it
            model.data.requestFrom = 2
            callBack.onDataSuccess(model)
            setLoaded(true)
        } else {
            callBack.onDataError(null)
            setLoaded(false)
        }
    }
}
