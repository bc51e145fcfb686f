/*
 * Response with a success flag, optional message and optional data holding a nullable settings
 * list and title.
 */
package com.valsaro.beishop.store.fgsetting.model

import com.valsaro.minebex.model.MineBexBaseModel

data class FGSettingModel(
    var success: Boolean,
    var message: String?,
    var data: Data?
): MineBexBaseModel() {

    data class Data(
        var settings: List<FGSettingData>?,    //小黄车分运费配置信息
        var title: String?                     //单品分运费配置标题
    ): MineBexBaseModel()
}
