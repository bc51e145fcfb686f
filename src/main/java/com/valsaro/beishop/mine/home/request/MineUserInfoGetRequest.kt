/*
 * Builds a POST request for the current user's profile info, with the response typed as
 * MineUserInfo.
 */
package com.valsaro.beishop.mine.home.request

import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.mine.home.model.MineUserInfo

class MineUserInfoGetRequest : BaseApiRequest<MineUserInfo>() {

    init {
        setApiMethod("beidian.fanli.user.info.get.v2")
        setRequestType(NetRequest.RequestType.POST)
        // The uid is read once when the request is built, so it carries whichever user
        // AccountManager held at that moment.
        mEntityParams["uid"] = AccountManager.getUser().mUId
        mEntityParams["infoAll"] = true
    }
}
