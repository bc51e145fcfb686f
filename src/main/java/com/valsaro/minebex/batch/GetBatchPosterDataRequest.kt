/*
 * Builds the poster info request. Each setter writes URL parameters and returns the same request
 * so calls can be chained.
 */
package com.valsaro.minebex.batch

import com.valsaro.minebex.net.BaseApiRequest

class GetBatchPosterDataRequest : BaseApiRequest<BatchPosterData>() {
    init {
        setApiMethod("beidian.share.info.get")
    }

    fun setSharePhotoScene(): GetBatchPosterDataRequest {
        mUrlParams["share_scene"] = "product_batch_share"
        // Fixes the share scene to batch product sharing saved as a photo.
        mUrlParams["share_type"] = "savephoto"
        return this
    }

    fun setUpShelf(upShelf: Boolean): GetBatchPosterDataRequest {
        mUrlParams["up_shelf"] = upShelf
        return this
    }

    fun setContent(content: String): GetBatchPosterDataRequest {
        mUrlParams["content"] = content
        return this
    }
}
