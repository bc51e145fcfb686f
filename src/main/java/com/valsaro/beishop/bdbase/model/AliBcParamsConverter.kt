/*
 * Builds the trade SDK's show, taoke and biz parameter objects from one server-side AliBcSDKModel,
 * plus an empty extension map. Each converter is independent, so callers can use any of them in
 * any order. Each creates its target object first and fills it inside a try block. A Throwable is
 * printed rather than thrown, so callers always get an object back, possibly only partly filled.
 */
package com.valsaro.beishop.bdbase.model

import com.alibaba.alibcprotocol.param.AlibcBizParams
import com.alibaba.alibcprotocol.param.AlibcDegradeType
import com.alibaba.alibcprotocol.param.AlibcShowParams
import com.alibaba.alibcprotocol.param.AlibcTaokeParams
import com.alibaba.alibcprotocol.param.OpenType

import java.util.HashMap

/**
 * Turns the server's trade model into the parameters the trade SDK takes.
 */
object AliBcParamsConverter {

    /*
     * 转换页面展示参数
     */
    @JvmStatic
    fun toShowParams(aliBcSDKModel: AliBcSDKModel): AlibcShowParams {
        val alibcShowParams = AlibcShowParams()

        try {
            // The back URL is fixed here, while the degrade URL and link key come from the server
            // model.
            alibcShowParams.backUrl = "alisdk://"
            alibcShowParams.degradeUrl = aliBcSDKModel.show_params.degrade_url
            alibcShowParams.clientType = aliBcSDKModel.show_params.link_key
            alibcShowParams.openType = OpenType.Auto
            // A fail_mode outside 0, 1 or 2 matches no branch, so degradeType keeps whatever
            // AlibcShowParams sets by default.
            when (aliBcSDKModel.show_params.fail_mode) {
                0 -> alibcShowParams.degradeType = AlibcDegradeType.Download
                1 -> alibcShowParams.degradeType = AlibcDegradeType.H5
                2 -> alibcShowParams.degradeType = AlibcDegradeType.NONE
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return alibcShowParams
    }

    @JvmStatic
    fun toTaokeParams(aliBcSDKModel: AliBcSDKModel): AlibcTaokeParams {

        // This fallback instance is what gets returned if reading taoke_params throws before the
        // reassignment below.
        var alibcTaokeParams = AlibcTaokeParams("")
        try {
            // The constructor takes pid, subPid and unionId in that order, which differs from the
            // field order of AliBcTaokeParams.
            alibcTaokeParams = AlibcTaokeParams(aliBcSDKModel.taoke_params.pid,
                    aliBcSDKModel.taoke_params.subPid,
                    aliBcSDKModel.taoke_params.unionId)
            alibcTaokeParams.materialSourceUrl = aliBcSDKModel.taoke_params.materialSourceUrl
            alibcTaokeParams.relationId = aliBcSDKModel.taoke_params.relation_id
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return alibcTaokeParams
    }

    //转商品详情bizParams
    @JvmStatic
    fun toBizParams(aliBcSDKModel: AliBcSDKModel): AlibcBizParams {
        val bizParams = AlibcBizParams()
        try {
            bizParams.id = aliBcSDKModel.biz_params.item_id
            bizParams.shopId = aliBcSDKModel.biz_params.shop_id

            // The map is attached only after every key is set, so a failure partway leaves
            // bizParams with no extParams at all.
            val extParams = HashMap<String, String>()
            // For example, page_type on the model becomes the "pageType" entry, and isv_ser_id
            // becomes "isvUserId".
            extParams["pageType"] = aliBcSDKModel.biz_params.biz_ext_map.page_type
            extParams["dlRate"] = aliBcSDKModel.biz_params.biz_ext_map.dlRate
            extParams["isvUserId"] = aliBcSDKModel.biz_params.biz_ext_map.isv_ser_id
            extParams["maxDlRate"] = aliBcSDKModel.biz_params.biz_ext_map.maxDlRate
            extParams["vegasCode"] = aliBcSDKModel.biz_params.biz_ext_map.vegasCode
            extParams["couponActivityId"] = aliBcSDKModel.biz_params.biz_ext_map.couponActivityId
            extParams["flRate"] = aliBcSDKModel.biz_params.biz_ext_map.flRate
            extParams["userRate"] = aliBcSDKModel.biz_params.biz_ext_map.userRate
            extParams["id"] = aliBcSDKModel.biz_params.biz_ext_map.id

            bizParams.extParams = extParams
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return bizParams
    }

    @JvmStatic
    fun newEmptyExtMap(aliBcSDKModel: AliBcSDKModel): HashMap<String, String> {
        // A new map is created on each call, so callers can change it without affecting one
        // another.
        return HashMap()
    }
}
