/*
 * Declares a GET request whose response is typed as AliBcSDKModel; its init block sets only the
 * request type.
 */
package com.valsaro.beishop.bdbase.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.bdbase.model.AliBcSDKModel

/**
 * @Description 阿里百川 SDK权限请求
 */
class AliBcRequestPermissionRequest: BaseApiRequest<AliBcSDKModel>() {
    init {
        setRequestType(NetRequest.RequestType.GET)
    }
}
