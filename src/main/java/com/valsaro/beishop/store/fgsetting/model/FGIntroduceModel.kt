/*
 * Response holding a success flag, optional message and optional data; the data carries a nullable
 * picture list, a button image and a title, each image with url and size.
 */
package com.valsaro.beishop.store.fgsetting.model

import com.valsaro.minebex.model.MineBexBaseModel

data class FGIntroduceModel(
    var success: Boolean,
    var message: String?,
    var data: FGIntroduceData?
): MineBexBaseModel(){

    /**
     * Only title is non-null here, so it must be supplied whenever this data object is built.
     */
    data class FGIntroduceData(
        var pictures: List<BaseIcon>?,
        var buttonImage: BaseIcon?,
        var title: String
    ): MineBexBaseModel()

    data class BaseIcon(
        var url: String?,      //图片url
        var width: Int,        //图片宽度
        var height: Int        //图片高度
    ): MineBexBaseModel()
}
