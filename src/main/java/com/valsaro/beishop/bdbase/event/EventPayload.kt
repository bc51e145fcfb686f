package com.valsaro.beishop.bdbase.event

import android.content.Context

/**
 * Every field is nullable, so receivers must handle a missing context, target or type.
 */
class EventPayload(val context: Context?, val target: String?, val eventType: String?) {

    companion object {



        const val dialogShow = "dialog_show"
        const val dialogDismiss = "dialog_dismiss"

        //禧愿雨开始
        const val rainStart = "rain_start"



    }
}
