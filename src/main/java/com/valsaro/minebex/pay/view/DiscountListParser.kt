/*
 * Parser registered under the "discount_list" key: hands the adapter the bean's
 * mDiscountListModel, which PayVipUpgradeDialog builds only for non-empty discount lists.
 */
package com.valsaro.minebex.pay.view

import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser

internal object DiscountListParser : OnDataParser<DetailDialogBean.InterestsListBean> {
    override fun parse(data: DetailDialogBean.InterestsListBean): DetailDialogBean.InterestsListBean.DiscountListModel {
        return data.mDiscountListModel
    }
}
