/*
 * Parser registered under the "privilege_list" key: hands the adapter the bean's
 * mPrivilegeListModel, which PayVipUpgradeDialog builds only for non-empty privilege lists.
 */
package com.valsaro.minebex.pay.view

import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser

internal object PrivilegeListParser : OnDataParser<DetailDialogBean.InterestsListBean> {
    override fun parse(data: DetailDialogBean.InterestsListBean): DetailDialogBean.InterestsListBean.PrivilegeListModel {
        return data.mPrivilegeListModel
    }
}
