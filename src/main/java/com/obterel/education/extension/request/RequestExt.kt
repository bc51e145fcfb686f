/*
 * Offers a small DSL for configuring BaseRequest. Factory functions capture the model class
 * through reified types, withParams builds parameters in a block, and property-style setters
 * forward to the request's with-methods. The getters of requestType, apiMethod and apiType return
 * fixed values rather than what was set.
 */
package com.obterel.education.extension.request

import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.bdbase.extension.KeyToValueMap

inline fun <reified T : PageBaseModel> Any.pageRequest(noinline block: BaseRequest.() -> Unit = {}): PageDataRepository<T> {
    return PageDataRepository<T>(block,T::class.java)
}

inline fun <reified T : MineBexBaseModel> Any.request(noinline block: BaseRequest.() -> Unit = {}): RequestRepository<T> {
    return RequestRepository<T>(block, T::class.java)
}

/**
 * Params are routed by the request type at the moment of the call, so set requestType = post
 * before withParams, or the params land in the URL.
 */
fun <T : BaseRequest> T.withParams(block: KeyToValueMap.() -> Unit): T {
    val map = KeyToValueMap()
    map.block()
    addParams(map)
    return this
}

var <T : BaseRequest> T.requestType: NetRequest.RequestType
    get() {
        return NetRequest.RequestType.POST
    }
    set(value) {
        this.withRequestType(value)
    }

// Values to assign to requestType
val <T : BaseRequest> T.get: NetRequest.RequestType
    get() {
        return NetRequest.RequestType.GET
    }
val <T : BaseRequest> T.post: NetRequest.RequestType
    get() {
        return NetRequest.RequestType.POST
    }

var <T : BaseRequest> T.apiMethod: String
    get() {
        return ""
    }
    set(value) {
        setApiMethod(value)
    }

var <T : BaseRequest> T.apiType: Int
    get() {
        return 0
    }
    set(value) {
        this.withApiType(value)
    }

// Values to assign to apiType
val <T : BaseRequest> T.gatewayApiType : Int
    get() {
        return 0
    }
val <T : BaseRequest> T.restGetApiType : Int
    get() {
        return 1
    }
