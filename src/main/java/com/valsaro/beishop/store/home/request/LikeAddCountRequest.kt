/*
 * Declares a like-count request for a share poster target, with the response typed as a BaseModel
 * wrapping a LikeModel.
 */
package com.valsaro.beishop.store.home.request

import com.valsaro.beishop.bdbase.model.BaseModel
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget
import com.valsaro.beishop.bdbase.sharenew.request.BaseShareTargetRequest
import com.valsaro.beishop.store.home.model.LikeModel

class LikeAddCountRequest(target: SharePosterTarget) : BaseShareTargetRequest<BaseModel<LikeModel?>?>(target)
