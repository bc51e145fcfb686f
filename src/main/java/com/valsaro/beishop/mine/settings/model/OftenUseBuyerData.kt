/*
 * One often-used buyer as sent by the server, with Gson mapping name, id_card and id into nullable
 * strings.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class OftenUseBuyerData(
    @SerializedName(value = "name")
    var userName: String?,
    @SerializedName(value = "id_card")
    var uidCard: String?,
    @SerializedName(value = "id")
    var id: String?
    ) : MineBexBaseModel()
