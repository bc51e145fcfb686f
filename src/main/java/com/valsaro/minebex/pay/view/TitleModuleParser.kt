/*
 * Parser registered under the "title_module" key: hands the adapter the bean's titleModule so the
 * title provider can render it.
 */
package com.valsaro.minebex.pay.view

import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser

internal object TitleModuleParser : OnDataParser<DetailDialogBean.InterestsListBean> {
    override fun parse(data: DetailDialogBean.InterestsListBean): DetailDialogBean.InterestsListBean.TitleModuleBean {
        return data.titleModule
    }
}
