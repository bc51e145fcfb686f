/*
 * Share information read from JSON: a weex page URL with its weex and extra data maps, a scene id
 * and the use_new_wxid flag, all nullable.
 */
package com.valsaro.beishop.store.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class WeexShareInfo(
    @SerializedName("weex_url")
    var weexUrl: String?,
    @SerializedName("weex_data")
    var weexData: Map<String, Any?>?,
    @SerializedName("extra_data")
    var extraData: Map<String, Any?>?,
    @SerializedName("scene_id")
    var sceneId: String?,
    @SerializedName("use_new_wxid")
    var useNewWxId: Boolean?
) : MineBexBaseModel()
