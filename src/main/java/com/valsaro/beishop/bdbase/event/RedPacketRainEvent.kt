package com.valsaro.beishop.bdbase.event

import android.content.Context

/**
 * Posted by the red packet rain command dialog when it shows, is dismissed or starts the rain (eventType).
 */
class RedPacketRainEvent(val context: Context?, val target: String?, val eventType: String?) {

    companion object {



        const val dialogShow = "dialog_show"
        const val dialogDismiss = "dialog_dismiss"

        //禧愿雨开始
        const val rainStart = "rain_start"



    }
}
