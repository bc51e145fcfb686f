/*
 * Request for the popup list of one scene, sent under a fixed API method name.
 */
package com.valsaro.beishop.bdbase.dialogqueue

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beishop.bdbase.dialogqueue.model.DialogQueueRequestModel

class DialogQueueRequest : BaseApiRequest<DialogQueueRequestModel>() {
    init {
        setApiMethod("beidian.fanli.popup.list.get")
    }

    fun setSceneId(sceneId: String) {
        // Sent as the scene_id URL parameter.
        mUrlParams["scene_id"] = sceneId
    }
}
