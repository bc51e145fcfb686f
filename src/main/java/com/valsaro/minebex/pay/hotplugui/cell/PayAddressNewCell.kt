/*
 * Adds two string getters to the address cell, reading client_name and phone_num from its JSON
 * fields.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject

class PayAddressNewCell(jsonObject: JsonObject) : PayAddressCell(jsonObject) {
    val clientName: String
        get() = getStringValueFromFields("client_name")

    val phoneName: String
        get() = getStringValueFromFields("phone_num")
}
