/*
 * Wraps the Alibaba trade SDK behind one shared instance that opens trade pages, runs the
 * login-then-OAuth flow and logs out. Each public entry point first records its request in the
 * single AuthInitCallback (a model, plus an auth callback for authorize). If the SDK is already
 * initialized, the entry point acts at once; otherwise it starts asyncInit, and
 * AuthInitCallback.onSuccess replays the recorded request. Because that pending state is shared, a
 * later call overwrites an earlier one still waiting for init. The OAuth page URL is built once by
 * getAuthUrl and cached until clearAuthUrl.
 */
package com.valsaro.beishop.bdbase.utils.alibc

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.alibaba.alibclogin.AlibcLogin
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback
import com.alibaba.alibctriver.AlibcNavigateCenter
import com.alibaba.baichuan.trade.common.security.AlibcSecurityGuard
import com.baichuan.nb_trade.AlibcTrade
import com.baichuan.nb_trade.callback.AlibcTradeCallback
import com.baichuan.nb_trade.callback.AlibcTradeInitCallback
import com.baichuan.nb_trade.core.AlibcTradeSDK
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.beishop.bdbase.model.AliBcParamsConverter
import com.valsaro.beishop.bdbase.model.AliBcSDKModel
import com.valsaro.beishop.bdbase.request.AliBcRequestPermissionRequest
import com.tencent.bugly.crashreport.CrashReport
import java.net.URLEncoder

class AliBcSDKUtils private constructor() {
    /**
     * The scheme of the app's own trade links (alibc://detail?itemId=...), which RouterUtils hands
     * to the trade SDK instead of the router.
     */
    val scheme: String = "alibc"

    /**
     * Written only by the asyncInit callbacks in initSdk. It is volatile so callers on other
     * threads see the write made by the SDK callback.
     */
    @Volatile
    private var initialized: Boolean = false
    /**
     * Cached OAuth URL; an empty value means getAuthUrl must rebuild it.
     */
    private var authUrl: String = ""
    private val urlNavigate: RebateUrlNavigate = RebateUrlNavigate()
    private val initCallback: AuthInitCallback

    /**
     * Runs once for the single instance. It registers RebateUrlNavigate with the SDK's navigate
     * center, so URL navigations from the SDK reach RebateUrlNavigate.openUrl.
     */
    init {
        AlibcNavigateCenter.registerNavigateUrl(urlNavigate)
        AlibcSecurityGuard.getInstance().init()
        this.initCallback = AuthInitCallback()
    }

    /**
     * Receives the result of the OAuth page opened by openUrl; a failure is also sent to crash
     * reporting.
     */
    private class WebAuthCallback : AlibcTradeCallback {
        override fun onFailure(code: Int, msg: String) {
            CrashReport.postCatchedException(Throwable("requestWebAuth onFailure"))
            Log.e(TAG, "requestWebAuth onFailure")
        }

        override fun onSuccess(code: Int) {
            Log.d(TAG, "onTradeSuccess: ")
        }
    }

    /**
     * Receives the result of openTradeByCode, which is only logged.
     */
    private class TradeCallback : AlibcTradeCallback {
        override fun onFailure(code: Int, msg: String) {
            Log.i(TAG, "code = " + code.toString() + ", msg = " + msg)
        }

        override fun onSuccess(code: Int) {
            Log.i(TAG, code.toString())
        }
    }

    private class LogoutCallback : AlibcLoginCallback {
        override fun onFailure(code: Int, msg: String) {
            Log.i(TAG, "logout onFailure")
        }

        override fun onSuccess(id: String, name: String) {
            Log.i(TAG, "logout onSuccess")
        }
    }

    /** Holds the pending request and resumes it once the SDK has been initialized. */
    inner class AuthInitCallback : AliBcInitCallback {
        /**
         * Set only by authorize; openTrade and logout leave it null.
         */
        private var authCallback: AliBcAuthCallback? = null
        /**
         * Whether this is null decides what onSuccess replays; logout clears it.
         */
        private var model: AliBcSDKModel? = null

        fun setAuthCallback(callback: AliBcAuthCallback) {
            this.authCallback = callback
        }

        fun clearAuthCallback() {
            this.authCallback = null
        }

        fun setModel(model: AliBcSDKModel) {
            this.model = model
        }

        fun clearModel() {
            this.model = null
        }

        /**
         * A model with no callback came from openTrade and is opened by code. A model with a
         * callback came from authorize and goes through login. With no model (after logout, or
         * when nothing was recorded), init ends in a logout.
         */
        override fun onSuccess() {
            if (this.authCallback == null && this.model != null) {
                openTradeByCode(this.model!!)
                return
            }
            if (this.authCallback != null && this.model != null) {
                loginThenOpen(this.authCallback!!, this.model!!)
            } else {
                doLogout()
            }
        }

        /**
         * Only an authorize caller is told, with a fixed ask-to-restart message; openTrade and
         * logout callers get no notice.
         */
        override fun onRestartRequired() {
            CrashReport.postCatchedException(Throwable("初始化失败，请退出应用后重试"))
            this.authCallback?.onFailure("初始化失败，请退出应用后重试")
        }

        /**
         * The message arrives already formatted by initSdk. For code 5 and msg "x", the caller
         * receives "初始化失败，init onFailure:code 5message x".
         */
        override fun onFailure(message: String?) {
            CrashReport.postCatchedException(Throwable("初始化失败，" + message))
            this.authCallback?.onFailure("初始化失败，" + message)
        }
    }

    private object SingletonHolder {
        val instance: AliBcSDKUtils = AliBcSDKUtils()
    }

    companion object {
        private const val TAG = "AliBcSDKUtils"

        /**
         * Same object as SingletonHolder.instance; getInstance returns it as a static method for
         * Java callers.
         */
        @JvmField
        val INSTANCE: AliBcSDKUtils = SingletonHolder.instance

        @JvmStatic
        fun getInstance(): AliBcSDKUtils = INSTANCE
        val bizCode: String = "beifanlibc"
        /**
         * Host values compared against model.host in openTradeByCode to choose a template URL.
         */
        val cartHost: String = "cart"
        val detailHost: String = "detail"
        val liveListHost: String = "liveList"
        val liveRoomHost: String = "liveRoom"
        val detailTemplateUrl: String = "suite://bc.suite.basic/bc.template.detail"
        val cartTemplateUrl: String = "suite://bc.suite.basic/bc.template.cart"
        val liveListTemplateUrl: String = "suite://bc.suite.live/bc.template.live.list"
        val liveRoomTemplateUrl: String = "suite://bc.suite.live/baichuan.liveroom.template"
        val authRedirectUrl: String = "https://m.rebate-shop.example/rebate/auth_bc.html"
    }

    /**
     * Clearing the auth callback makes a pending init replay this as a plain open-by-code rather
     * than a login.
     */
    fun openTrade(aliBcSDKModel: AliBcSDKModel) {
        this.initCallback.setModel(aliBcSDKModel)
        this.initCallback.clearAuthCallback()
        if (this.initialized) {
            openTradeByCode(aliBcSDKModel)
        } else {
            initSdk(this.initCallback)
        }
    }

    fun authorize(callback: AliBcAuthCallback, model: AliBcSDKModel) {
        this.initCallback.setAuthCallback(callback)
        this.initCallback.setModel(model)
        if (this.initialized) {
            loginThenOpen(callback, model)
        } else {
            initSdk(this.initCallback)
        }
    }

    /**
     * If a session already exists, the auth page opens and callback.onSuccess is never called. The
     * callback fires only when the login dialog completes.
     */
    private fun loginThenOpen(callback: AliBcAuthCallback, model: AliBcSDKModel) {
        val instance: AlibcLogin = AlibcLogin.getInstance()
        if (instance.isLogin()) {
            val activity = AppGlobals.getCurrentActivity()
            openUrl(activity, "", model)
            return
        }
        // On login failure only crash reporting is told; neither callback method is invoked.
        AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
            override fun onFailure(code: Int, msg: String) {
                val throwable = Throwable("init onFailure:code " + code + "message " + msg)
                CrashReport.postCatchedException(throwable)
            }

            override fun onSuccess(id: String, name: String) {
                callback.onSuccess(id)
                val activity = AppGlobals.getCurrentActivity()
                openUrl(activity, "", model)
            }
        })
    }

    /**
     * Clearing both fields makes a pending init end in doLogout.
     */
    fun logout() {
        this.initCallback.clearAuthCallback()
        this.initCallback.clearModel()
        if (this.initialized) {
            doLogout()
        } else {
            initSdk(this.initCallback)
        }
    }

    private fun doLogout() {
        AlibcLogin.getInstance().logout(LogoutCallback())
    }

    /**
     * Each call starts a new asyncInit. The callback is the shared initCallback, so it replays
     * whatever request is recorded when init finishes, not the one recorded when init started.
     */
    private fun initSdk(authInitCallback: AuthInitCallback) {
        AlibcTradeSDK.asyncInit(AppGlobals.getApplication(), null, object : AlibcTradeInitCallback {
            override fun onFailure(code: Int, msg: String) {
                initialized = false
                val info = "init onFailure:code " + code + "message " + msg
                Log.e(TAG, info)
                CrashReport.postCatchedException(Throwable(info))
                authInitCallback.onFailure(info)
            }

            override fun onSuccess() {
                Log.i(TAG, "init onSuccess")
                initialized = true
                authInitCallback.onSuccess()
            }
        })
    }

    /**
     * Picks a template URL from model.host, so host "cart" gives cartTemplateUrl. The detail host
     * also records a click event carrying the item id from the biz params.
     */
    private fun openTradeByCode(model: AliBcSDKModel) {
        val taobaoParams = AliBcParamsConverter.toShowParams(model)
        val taokeParams = AliBcParamsConverter.toTaokeParams(model)
        val exParams = AliBcParamsConverter.newEmptyExtMap(model)
        val bizParams = AliBcParamsConverter.toBizParams(model)
        val templateUrl: String
        if (TextUtils.equals(model.host, detailHost)) {
            val obj: MutableMap<String, Any> = HashMap()
            obj.put("e_name", "跳转新版商祥页_点击")
            val id: String = bizParams.id
            obj.put("item_id", id)
            EventTracker.getInstance().trackEvent("event_click", obj)
            templateUrl = detailTemplateUrl
        } else if (TextUtils.equals(model.host, cartHost)) {
            templateUrl = cartTemplateUrl
        } else if (TextUtils.equals(model.host, liveListHost)) {
            templateUrl = liveListTemplateUrl
        } else if (TextUtils.equals(model.host, liveRoomHost)) {
            templateUrl = liveRoomTemplateUrl
        } else {
            // For an unknown or null host, an empty template URL is still passed to openByCode.
            templateUrl = ""
        }
        AlibcTrade.openByCode(AppGlobals.getCurrentActivity(), templateUrl, bizParams, taobaoParams, taokeParams, exParams, TradeCallback())
    }

    /**
     * The page opened is always the cached OAuth URL from getAuthUrl, with the model's show, taoke
     * and ext params attached.
     */
    private fun openUrl(activity: Activity, url: String, model: AliBcSDKModel) {
        val taobaoParams = AliBcParamsConverter.toShowParams(model)
        val taokeParams = AliBcParamsConverter.toTaokeParams(model)
        val exParams = AliBcParamsConverter.newEmptyExtMap(model)
        val authPageUrl = getAuthUrl()
        AlibcTrade.openByUrl(activity, authPageUrl, taobaoParams, taokeParams, exParams, WebAuthCallback())
    }

    /**
     * Forces the next getAuthUrl call to rebuild the URL from a fresh request.
     */
    fun clearAuthUrl() {
        this.authUrl = ""
    }

    fun getAuthUrl(): String {
        if (TextUtils.isEmpty(this.authUrl)) {
            // The request's query string is read through its base class's non-public getUrl()
            val request = AliBcRequestPermissionRequest()
            // getDeclaredMethod looks only at the immediate superclass, so getUrl must be declared
            // there or NoSuchMethodException is thrown.
            val method = request.javaClass.superclass.getDeclaredMethod("getUrl")
            method.isAccessible = true
            val result = method.invoke(request) as String
            // Keeps the text after the first '?', so ".../x?a=1&b=2" gives "a=1&b=2". A URL
            // without '?' throws IndexOutOfBoundsException, and anything after a second '?' is
            // dropped.
            val query = result.split("?").get(1)
            val redirectBuilder = StringBuilder()
            redirectBuilder.append(authRedirectUrl)
            redirectBuilder.append("?").append(query)
            // The whole redirect (authRedirectUrl + "?a=1&b=2") is URL-encoded, so its own query
            // stays inside the redirect_uri value.
            this.authUrl = "https://oauth.m.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=" +
                    URLEncoder.encode(redirectBuilder.toString(), "UTF-8")
        }
        return this.authUrl
    }
}
