/*
 * Parser registered under the "coupon_list" key: hands the adapter the bean's mCouponListModel,
 * which PayVipUpgradeDialog builds only for non-empty coupon lists.
 */
package com.valsaro.minebex.pay.view

import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser

internal object CouponListParser : OnDataParser<DetailDialogBean.InterestsListBean> {
    override fun parse(data: DetailDialogBean.InterestsListBean): DetailDialogBean.InterestsListBean.CouponListModel {
        return data.mCouponListModel
    }
}
