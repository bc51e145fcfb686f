/*
 * Holds the taoke fields sent by the server, including nested AliBcExtParams. It overrides
 * toString to print every field, labelling relation_id as relationId.
 */
package com.valsaro.beishop.bdbase.model

import com.valsaro.minebex.model.MineBexBaseModel

data class AliBcTaokeParams(
    /*
     *淘客的pid
     */
    var pid: String,
    /*
     *淘客的unionId
     */
    var unionId: String,
    /*
     *淘客的subPid
     */
    var subPid: String,
    /*
     *指定web源的链接地址
     */
    var materialSourceUrl: String,
    /*
     *相关性ID
     */
    var relation_id: String,
    /*
     *扩展参数
     */
    var extParams: AliBcExtParams) : MineBexBaseModel() {

    override fun toString(): String {
        return "AliBcTaokeParams(pid='$pid', unionId='$unionId', subPid='$subPid', materialSourceUrl='$materialSourceUrl', relationId='$relation_id', extParams=$extParams)"
    }
}
