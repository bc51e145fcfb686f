package com.valsaro.beidian.bdlive.model

import com.google.gson.annotations.Expose
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * The answer to asking that the host introduce a product in the live room: whether it succeeded and
 * the message to show.
 */
class ItemIntroduceModel : MineBexBaseModel() {
    @Expose
    var message: String? = null

    @Expose
    var success: Boolean = false
}
