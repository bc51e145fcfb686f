package com.valsaro.minebex.share

import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.MinebexConfig

/**
 * Sharing to WeChat.
 */
class WeixinSharePlatform {
    companion object {
        /**
         * True when WeChat is installed, so a share to it can work.
         */
        fun isAvailable(): Boolean {
            return try {
                WXAPIFactory.createWXAPI(AppGlobals.getApplication(), MinebexConfig.wechatAppId, false).isWXAppInstalled
            } catch (e: Exception) {
                false
            }
        }
    }
}
