/*
 * Opens a target string. Empty targets are ignored. Targets starting with http go through
 * RouterUtils as an Ads target, and all other targets go to HBRouter along with the bundle.
 */
@file:JvmName("RouterKt")

package com.valsaro.beishop.bdbase.extension

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.ad.Ads
import com.valsaro.beishop.bdbase.RouterUtils

/**
 *  页面路由的扩展函数；
 */

/**
 * 路由跳转
 */
fun <T : Context> T.router(target: String?) {
    // Forwards with a null bundle.
    router(target, null)
}

/**
 * 路由跳转，支持跳转时携带Bundle数据；
 */
fun <T : Context> T.router(target: String?, bundle: Bundle? = null) {
    if (TextUtils.isEmpty(target)) {
        return
    }
    // https targets match too. The bundle is not passed on this path.
    if (target?.startsWith("http") == true) {
        /**
         * 支持http路由跳转；
         */
        val ads = Ads().apply {
            this.target = target
        }
        RouterUtils.openAdTarget(this, ads)
    } else {
        HBRouter.open(this, target, bundle)
    }
}
