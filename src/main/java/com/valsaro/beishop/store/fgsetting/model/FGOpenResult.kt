package com.valsaro.beishop.store.fgsetting.model

import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 开通小黄车返回结果--success=true代表成功，其他情况代表失败
 */
data class FGOpenResult(
    var success: Boolean,
    var message: String?    //提示语
) : MineBexBaseModel()
