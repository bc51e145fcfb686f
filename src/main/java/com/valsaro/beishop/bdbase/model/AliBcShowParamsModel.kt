/*
 * Holds the show settings sent by the server: a link key, whether to open in the app, the fail
 * mode and the degrade URL.
 */
package com.valsaro.beishop.bdbase.model

import com.valsaro.minebex.model.MineBexBaseModel

data class AliBcShowParamsModel(
    /*
     *小程序id或者淘内H5页面地址
     */
    var link_key: String,

    /*
     *是否唤醒手机淘宝app打开
     */
    var open_by_ali_app: Boolean,

    /*
     *淘宝如果没有安装，降级方式 {0:下载，1:h5，2:不降级}
     */
    var fail_mode: Int,
    /*
     *淘宝没安装时降级的url
     */
    var degrade_url: String
) : MineBexBaseModel()
