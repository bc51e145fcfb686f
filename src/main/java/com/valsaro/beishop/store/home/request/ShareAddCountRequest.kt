package com.valsaro.beishop.store.home.request

import com.valsaro.minebex.model.CommonData
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget
import com.valsaro.beishop.bdbase.sharenew.request.BaseShareTargetRequest

/**
 * 分享相关计数接口
 */
class ShareAddCountRequest(target: SharePosterTarget) : BaseShareTargetRequest<CommonData?>(target)
