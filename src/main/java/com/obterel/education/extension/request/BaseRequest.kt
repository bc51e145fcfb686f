/*
 * Wraps the network library's API request so it returns a String body, defaulting to API type 0
 * and GET. Added params go to the URL or the body depending on the request type, and a non-empty
 * customUrl replaces both computed URLs.
 */
package com.obterel.education.extension.request

import android.text.TextUtils
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

class BaseRequest : BaseApiRequest<String>() {

    /**
     * The field initialisers below run after this block, so they must keep the same defaults
     * passed here.
     */
    init {
        withApiType(0)
        withRequestType(NetRequest.RequestType.GET)
    }

    // Used as the request URL instead of the default one when not empty
    var customUrl: String = ""

    private var apiType: Int = 0
    private var requestType: NetRequest.RequestType = NetRequest.RequestType.GET

    fun withRequestType(requestType: NetRequest.RequestType): BaseApiRequest<*> {
        this.requestType = requestType
        // addParams reads this local copy to choose where params go.
        setRequestType(this.requestType)
        return this
    }

    fun withApiType(apiType: Int): BaseApiRequest<*> {
        this.apiType = apiType
        return setApiType(this.apiType)
    }

    fun addParams(params: Map<String, Any?>) {
        // Routing follows the type set so far; any type other than GET or POST drops the params.
        when (requestType) {
            NetRequest.RequestType.GET -> {
                params.forEach { entry ->
                    mUrlParams[entry.key] = entry.value
                }
            }
            NetRequest.RequestType.POST -> {
                params.forEach { entry ->
                    mEntityParams[entry.key] = entry.value
                }
            }
            else -> {

            }
        }
    }

    override fun getRestUrl(): String {
        if (!TextUtils.isEmpty(customUrl)) {
            return customUrl
        }
        return super.getRestUrl()
    }

    override fun getUrl(): String {
        if (!TextUtils.isEmpty(customUrl)) {
            return customUrl
        }
        return super.getUrl()
    }
}
