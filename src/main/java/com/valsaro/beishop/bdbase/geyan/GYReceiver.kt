/*
 * Handles messages from the GY SDK. When initialization reports preLogin, it starts a pre-login
 * and records success in GYLoginState. A received uid is also stored there, while errors are
 * ignored.
 */
package com.valsaro.beishop.bdbase.geyan

import android.content.Context
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.g.gysdk.GyMessageReceiver

class GYReceiver : GyMessageReceiver() {
    private val tag = "GYReceiver"

    override fun onInit(context: Context, preLogin: Boolean) {
        if (preLogin) {
            GYManager.getInstance().ePreLogin(3000, object : GyCallBack {
                override fun onSuccess(gyResponse: GYResponse) {
                    GYLoginState.setPreLoginSucceeded(true)
                }

                // Failure leaves the stored pre-login flag as it was, so only a successful attempt
                // sets it.
                override fun onFailed(gyResponse: GYResponse) {
                }
            })
        }
    }

    override fun onError(context: Context, response: GYResponse) {
    }

    override fun onGyUidReceived(context: Context, gyUid: String) {
        GYLoginState.setGyUid(gyUid)
    }

}
