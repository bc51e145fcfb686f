/*
 * Bundles show, taoke, business and track parameter objects plus a host string into one payload,
 * which AliBcSDKResponse returns as data.
 */
package com.valsaro.beishop.bdbase.model

import com.valsaro.minebex.model.MineBexBaseModel

data class AliBcSDKModel @JvmOverloads constructor(
        var show_params: AliBcShowParamsModel,
        var taoke_params: AliBcTaokeParams,
        var biz_params: AliBcBizParams,
        var track_params: AliBcTrackParams,
        var host: String
) : MineBexBaseModel() {
    /**
     * Each nested part prints through its own toString.
     */
    override fun toString(): String {
        return "AliBcSDKModel(" +
                "showParams=$show_params, taokeParams=$taoke_params, bizParams=$biz_params, trackParams=$track_params, host='$host')"
    }

}
