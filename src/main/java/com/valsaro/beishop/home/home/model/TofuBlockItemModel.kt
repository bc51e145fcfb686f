/*
 * Gson-mapped data model for one block item with a cell type, title, subtitle, product entries, a
 * target and an id, every field nullable. Its companion's isSupportedType accepts only the type
 * codes 2, 3 and 4.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class TofuBlockItemModel(
    @SerializedName("tofu_cell_type")
    val type: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("sub_title")
    val subTitle: String?,
    @SerializedName("pdt_info")
    val pdtInfo: List<TofuBlockPdtModel>?,
    @SerializedName("target")
    val target: String?,
    @SerializedName("id")
    val id: Long?
) : MineBexBaseModel() {
    companion object {
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4

        /**
         * Returns true only for 2, 3 or 4. Null or any other code gives false.
         */
        fun isSupportedType(type: Int?): Boolean {
            return when {
                type == TYPE_TWO -> true
                type == TYPE_THREE -> true
                type == TYPE_FOUR -> true
                else -> false
            }
        }
    }
}
