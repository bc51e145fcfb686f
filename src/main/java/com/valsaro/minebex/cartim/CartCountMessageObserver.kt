/*
 * Handles cart-count pushes that arrive as headline messages: it reads the "cartcount" attribute,
 * takes its "d" entry as JSON, and parses it into CartCountModel. A message is dropped if its
 * timestamp is earlier than the time stored under cartCountTimeKey in preferences; otherwise the
 * cart body is posted as a sticky EventBus event, so subscribers that register later still get the
 * last count. The query and stop IQs are handed to the base observer, and registering, removing
 * and unregistering with IMManager all use the same "cartCount" key.
 */
package com.valsaro.minebex.cartim

import com.google.gson.Gson
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.im.BaseMsgObserver
import com.valsaro.minebex.im.BaseSimpleIQ
import com.valsaro.minebex.im.IMManager
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.im.xmppsdk.IMXmlParseHelper
import de.greenrobot.event.EventBus
import org.jivesoftware.smack.packet.Message

/**
 * des     : #购物车消息推送
 */
class CartCountMessageObserver : BaseMsgObserver() {

    val cartCountKey = "cartCount"
    val cartCountTimeKey = "cartCountTime"

    /**
     * Each call builds a new query IQ, so each request carries its own random id.
     */
    override fun createQueryIQ(): BaseSimpleIQ? {
        return CommonPushQueryIQ()
    }

    override fun createStopIQ(): BaseSimpleIQ? {
        return CommonPushStopIQ()
    }

    override fun onReceiveMessage(message: Message?) {
        if (message == null) {
            return
        }
        if (message.type == Message.Type.headline) {
            // A headline that fails to parse ends handling here.
            IMXmlParseHelper.parseHeadline(message) ?: return
            val keyList = IMXmlParseHelper.getHeadlineKeyList(message)
            // Only headlines listing the "cartcount" key are read; other headlines are ignored.
            if (!keyList.isNullOrEmpty() && keyList.contains("cartcount")) {
                val result = IMXmlParseHelper.getAttributeByKey(message, "cartcount")
                result?.let {
                    // The payload carries &apos; where double quotes belong; putting them back
                    // lets Gson parse it. A missing "d" entry throws here.
                    val content = it["d"]!!.replace("&apos;", "\"")
                    // A missing stanza id is passed on as an empty string.
                    processCartCountMessage(content, message.stanzaId ?: "")
                }
            }
        }
    }

    /**
     * 购物车消息的推送消息体为
     * {
     * "body": {"cartCount": "3"},
     * "timestamp": 1581589549360,
     * "uid": 0
     * }
     */
    fun processCartCountMessage(data: String, msgId: String) {
        //比较购物车消息时间
        var oldTime = PreferenceUtils.getLong(AppGlobals.getApplication(), cartCountTimeKey)
        // Malformed JSON makes Gson throw, and nothing is posted.
        val msg = Gson().fromJson(data, CartCountModel::class.java)
        msg.run {
            // Only strictly older messages are skipped: with a stored time of 1000, a timestamp of
            // 999 is dropped and 1000 is posted.
            if (timestamp < oldTime) return

            // Gson can leave body null when the JSON lacks it, despite the non-null type, so the
            // post is guarded.
            body?.let { EventBus.getDefault().postSticky(it) }

            return
        }
    }

    /**
     * 此监听为购物车红点更新主业务方监听，对购物车数量进行更新，卸载统一管理
     */
    fun registerObserver() {
        // Uses the same key as removeObserver and unregisterObserver, so all three act on this one
        // entry.
        IMManager.getInstance().addObserver(cartCountKey, this)
    }

    fun removeObserver() {
        IMManager.getInstance().removeObserver(cartCountKey)
    }

    /**
     * 里面写反注册事务
     */
    override fun unregisterObserver() {
        IMManager.getInstance().unregister(cartCountKey)
    }

}
