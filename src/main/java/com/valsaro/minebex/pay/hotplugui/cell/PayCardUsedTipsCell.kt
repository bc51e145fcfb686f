/*
 * Exposes the card-used tips row: string getters read card_used and value_price. Two getters turn
 * nested JSON into model classes by writing the object back to a string and parsing it with a new
 * Gson. Each access parses again, so repeated reads repeat that work.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.pay.model.CardImg
import com.valsaro.minebex.pay.model.PayTipData

class PayCardUsedTipsCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    val cardUsed: String
        get() = getStringValueFromFields("card_used")

    val valuePrice: String
        get() = getStringValueFromFields("value_price")

    val tipData: JsonObject?
        get() = getJsonObjectFromFields("tip_data")

    /**
     * Null when card_img is absent; otherwise a CardImg parsed from its JSON text.
     */
    val cardImgData: CardImg?
        get() {
            var cardImgData: CardImg? = null
            if (cardImg != null) {
                cardImgData = Gson().fromJson(cardImg.toString(), CardImg::class.java)
            }
            return cardImgData
        }

    val payTipModle: PayTipData?
        get() {
            var cardImgData: PayTipData? = null
            if (cardImg != null) {
                cardImgData = Gson().fromJson(tipData.toString(), PayTipData::class.java)
            }
            return cardImgData
        }

    /**
     * Declared after the getters that use it; Kotlin getters run on access, so this order is fine.
     */
    val cardImg: JsonObject?
        get() = getJsonObjectFromFields("card_img")
}
