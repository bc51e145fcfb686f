/*
 * Builds the request that joins a material task; it sends the chosen task type as the task_type
 * URL parameter and reads the reply as CommonData.
 */
package com.valsaro.beishop.discovery.vip.request

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.BaseApiRequest

class VipGetMissionRequest : BaseApiRequest<CommonData>() {
    init {
        setApiMethod("beidian.material.task.join")
    }


    /**
     *@param taskType 任务类型
     */
    fun setTaskType(taskType: Int): VipGetMissionRequest? {
        mUrlParams["task_type"] = taskType
        return this
    }
}
