/*
 * Maps a buyer-info row on the payment page from its JSON fields: buyer name and ID text, a delete
 * label, a top-line type and a delete action. rightDeleteEvent builds a new ClickEvent through
 * ClickEventFactory on every access, and it is null when delete_action is absent.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory

/**
 *  支付页商品购买信息effect cell
 * */

class PayProductBuyerInfoCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    /**
     * The buyer name is read from the buyer_name key each time it is accessed.
     */
    val name: String
        get() = getStringValueFromFields("buyer_name")

    /**
     * 身份证explain
     * */
    val idCard: String
        get() = getStringValueFromFields("buyer_id_card")

    /**
     * 删除item
     * */
    val rightDelete: String
        get() = getStringValueFromFields("text_delete")

    /**
     * 下划线
     * */
    val lineTopType: Int
        get() = getIntValueFromFields("line_top")


    /**
     * 删除item事件
     * */
    val rightDeleteEvent: ClickEvent?
        get() = getJsonObjectFromFields("delete_action")?.let { ClickEventFactory.create(it) }

}
