/*
 * Describes a POST request that updates store settings and yields an FGUpdateResultModel, with
 * body fields added one key at a time.
 */
package com.valsaro.beishop.store.fgsetting.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.store.fgsetting.model.FGUpdateResultModel

class FGSettingUpdateRequest : BaseApiRequest<FGUpdateResultModel>{
    constructor() : super(){
        setApiMethod("beidian.tools.store.setting.update")
        setRequestType(NetRequest.RequestType.POST)
    }

    fun setEntityParam(key: String, value: String?) {
        // A later call with the same key replaces the earlier value.
        mEntityParams[key] = value
    }
}
