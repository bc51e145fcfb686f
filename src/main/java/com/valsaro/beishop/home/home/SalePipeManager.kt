/*
 * Connects the sale number push channel to an IMManager key and turns incoming pushes into
 * SalePipeModel lists for a listener. subscribe attaches the listener to the nested observer and
 * registers it under msgKey. start and stop pass that key to IMManager, and release stops,
 * unregisters, drops the listener and clears the active flag. The observer supplies the start and
 * stop IQs and receivers and parses fpush headline messages from JSON.
 */
package com.valsaro.beishop.home.home

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valsaro.minebex.im.BaseBMIQReceiver
import com.valsaro.minebex.im.BaseMsgObserver
import com.valsaro.minebex.im.BaseSimpleIQ
import com.valsaro.minebex.im.IMManager
import com.valsaro.minebex.im.IMsgService
import com.valsaro.minebex.utils.DeviceUtils
import com.valsaro.minebex.utils.LogUtils
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.home.push.ApPushIQ
import com.valsaro.beishop.home.push.ApPushReceiver
import com.valsaro.beishop.home.push.SpPushIQ
import com.valsaro.beishop.home.push.SpPushReceiver
import com.valsaro.im.xmppsdk.IMXmlParseHelper
import com.valsaro.im.xmppsdk.IQ.IQResponseListener
import org.jivesoftware.smack.packet.Message

class SalePipeManager(val context: Context) : SalePipeLifeCycle {

    companion object {
        /**
         * Shared by every instance; subscribe, start, stop and release all read it when called, so
         * changing it between calls targets a different key.
         */
        var msgKey: String = "SaleNum"

        /**
         * 上报长连接状态
         */
        fun reportState(state: String, message: String? = null) {
            // Nothing is recorded when reporting is not allowed, and the message is attached only
            // if it is non-empty.
            if (!DeviceUtils.isReportAllowed()) {
                return
            }
            eventClick {
                to("e_name", "sale_num")
                to("state", state)
                if (!message.isNullOrEmpty()) {
                    to("message", message)
                }
            }
        }
    }

    // 总控
    private var flag: SalePipeFlag? = SalePipeFlag()

    /**
     * Public and replaceable; subscribe and release act on whichever observer is set when they
     * run.
     */
    var observer: SalePipeMsgObserver = SalePipeMsgObserver()

    override fun subscribe(listener: SalePipeDataChangedListener) {
        observer.dataChangedListener = listener
        IMManager.getInstance().register(msgKey, observer)
    }

    override fun stop() {
        IMManager.getInstance().stop(msgKey)
    }

    override fun start() {
        reportState("")
        IMManager.getInstance().start(msgKey)
    }

    /**
     * Ends the pipe for good: stops it, takes the observer off IMManager and drops the listener.
     */
    fun release() {
        stop()
        IMManager.getInstance().unregister(msgKey)
        observer.dataChangedListener = null
        flag?.active = false
    }

    fun isActive(): Boolean {
        // flag is set once at construction and never cleared here, so this returns the stored
        // state, which is false after release.
        return flag?.active!!
    }

    fun setActive(active: Boolean) {
        flag?.active = active
    }

    class SalePipeMsgObserver : BaseMsgObserver() {

        var dataChangedListener: SalePipeDataChangedListener? = null

        override fun createStopReceiver(iq: BaseSimpleIQ?): BaseBMIQReceiver<BaseSimpleIQ> {
            val spReceiver = SpPushReceiver.getInstance(iq)
            // Request id and listener are both registered under tag 2, while the start receiver
            // uses tag 1.
            spReceiver?.registerRequestId(iq?.getRequestId(), 2)
            spReceiver?.registerListener(ReceiveStopListener, 2)
            return spReceiver
        }

        override fun onServiceAttached(imsgService: IMsgService?) {
            super.onServiceAttached(imsgService)
            reportState("")
        }

        override fun createStartIQ(): BaseSimpleIQ {
            return ApPushIQ()
        }

        override fun createStopIQ(): BaseSimpleIQ {
            return SpPushIQ()
        }

        override fun createStartReceiver(iq: BaseSimpleIQ?): BaseBMIQReceiver<BaseSimpleIQ> {
            val apReceiver = ApPushReceiver.getInstance(iq)
            apReceiver.registerRequestId(iq?.getRequestId(), 1)
            apReceiver.registerListener(ReceiveStartListener, 1)
            return apReceiver
        }

        override fun onReceiveMessage(message: Message?) {
            handleHeadline(message)
        }

        private fun handleHeadline(message: Message?) {
            if (message == null || message.type != Message.Type.headline) {
                return
            }
            var headLine = IMXmlParseHelper.parseHeadline(message)
            if ("fpush" == headLine?.getmBusiness()) {
                var data: String? = headLine?.getAttributeValue("")
                // Missing or empty payloads are dropped before any report or parse.
                if (data == null || TextUtils.isEmpty(data)) {
                    return
                }
                // Turns the XML entity back into double quotes so the payload is JSON; for example
                // &apos;id&apos; becomes "id".
                val replace = data.replace("&apos;", "\"");
                reportState("", replace)
                // Gson builds an ArrayList for a List type. Malformed JSON makes it throw, which
                // this method does not catch, and only a non-empty result reaches the listener.
                val list: ArrayList<SalePipeModel>? = Gson().fromJson(replace, object : TypeToken<List<SalePipeModel>>(){}.type)
                if (!list.isNullOrEmpty()) {
                    dataChangedListener?.onDataChanged(list)
                }
            }
        }

        /**
         * Singletons shared by every observer instance; start and stop replies only report state
         * and log.
         */
        object ReceiveStartListener : IQResponseListener {
            override fun onReceive() {
                reportState("")
                LogUtils.d("SalePipeManager", "receive start")
            }
        }

        object ReceiveStopListener : IQResponseListener {
            override fun onReceive() {
                reportState("")
                LogUtils.d("SalePipeManager", "receive stop")
            }
        }
    }
}
