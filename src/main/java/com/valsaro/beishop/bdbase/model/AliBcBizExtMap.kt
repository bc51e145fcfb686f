/*
 * Holds nine required, mutable string fields of extra business parameters, carried inside
 * AliBcBizParams as biz_ext_map.
 */
package com.valsaro.beishop.bdbase.model

import com.valsaro.minebex.model.MineBexBaseModel

data class AliBcBizExtMap @JvmOverloads constructor(
        var page_type: String,
        var dlRate: String,
        var isv_ser_id: String,
        var maxDlRate: String,
        var vegasCode: String,
        var flRate: String,
        var couponActivityId: String,
        var userRate: String,
        var id: String
) : MineBexBaseModel() {
    /**
     * Prints only page_type, labelled pageType, and dlRate, leaving the other seven fields out.
     */
    override fun toString(): String {
        return "AliBcBizExtMap(pageType='$page_type', dlRate='$dlRate')"
    }
}
