/*
 * Groups an item id, a shop id and their AliBcBizExtMap; AliBcSDKModel carries this as biz_params.
 */
package com.valsaro.beishop.bdbase.model

import com.valsaro.minebex.model.MineBexBaseModel

data class AliBcBizParams @JvmOverloads constructor(
        var item_id: String,
        var shop_id: String,
        var biz_ext_map: AliBcBizExtMap
) : MineBexBaseModel() {
    /**
     * The nested map prints through its own shortened toString.
     */
    override fun toString(): String {
        return "AliBcBizParams(itemId='$item_id', shopId='$shop_id', bizExtMap=$biz_ext_map)"
    }
}
