/*
 * Declares a member props request parsed into PushInfoModel, whose fixed scene and path URL
 * parameters are set when it is constructed.
 */
package com.valsaro.beishop.mine.settings.request

import com.valsaro.beishop.bdbase.BdBaseRequest
import com.valsaro.beishop.mine.settings.model.PushInfoModel

class MemberPropsGetRequest : BdBaseRequest<PushInfoModel>() {
    init {
        setApiMethod("member.props.get")
        mUrlParams["scene"] = "beidian_app"
        mUrlParams["path"] = "user_setting"
    }
}
