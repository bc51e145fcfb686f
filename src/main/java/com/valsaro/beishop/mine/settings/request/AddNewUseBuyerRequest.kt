/*
 * Builds a POST request to the real-name verify API method, carrying a plain name and an ID-card
 * number that is run through SecurityUtils.encrypt before it is stored.
 */
package com.valsaro.beishop.mine.settings.request

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.minebex.utils.SecurityUtils
import com.valsaro.beishop.bdbase.BdBaseRequest

class AddNewUseBuyerRequest : BdBaseRequest<CommonData>() {

    init {
        setApiMethod("minebex.module.member.real.name.verify")
        setRequestType(NetRequest.RequestType.POST)
    }

    fun setName(name: String?) {
        // The safe call means nothing is stored when mEntityParams is null.
        mEntityParams?.put("name", name)
    }

    fun setIdCard(idCard: String) {
        mEntityParams?.put("id_card", SecurityUtils.encrypt(idCard))
    }
}
