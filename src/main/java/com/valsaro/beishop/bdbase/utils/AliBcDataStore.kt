package com.valsaro.beishop.bdbase.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.model.AliBcSDKModel
import com.valsaro.beishop.bdbase.utils.alibc.AliBcSDKUtils
import com.valsaro.beishop.bdbase.utils.alibc.AliSdkUtils

/**
 * Keeps the trade parameters the server gave for the last Taobao link and opens purchase links:
 * Taobao links through the trade SDK with those parameters, other platforms through their app when
 * it is installed, otherwise as a web page.
 */
object AliBcDataStore {

    private const val PLATFORM_TAOBAO = "taobao"

    @Volatile
    private var lastModel: AliBcSDKModel? = null

    /**
     * Keeps the parameters and opens the trade page they describe.
     */
    @JvmStatic
    fun handleAliBcData(data: AliBcSDKModel?) {
        val model = data ?: return
        lastModel = model
        AliBcSDKUtils.INSTANCE.openTrade(model)
    }

    @JvmStatic
    fun openBuyPage(context: Context?, platform: String?, clickUrl: String?, schemaUrl: String?,
                    degradeUrl: String?, bundle: Bundle?) {
        val activity = BdUtils.getActivity(context) ?: return
        openPlatformUrl(activity, platform, clickUrl, schemaUrl, degradeUrl, bundle)
    }

    @JvmStatic
    fun openPlatformUrl(activity: Activity?, platform: String?, clickUrl: String?, schemaUrl: String?,
                        degradeUrl: String?, bundle: Bundle?) {
        if (activity == null || BdUtils.isActivityDestroyed(activity)) {
            return
        }
        val model = lastModel
        if (TextUtils.equals(platform, PLATFORM_TAOBAO) && model != null && !TextUtils.isEmpty(clickUrl)) {
            AliSdkUtils.getInstance().openUrl(activity, clickUrl, degradeUrl, model)
            return
        }
        if (!TextUtils.isEmpty(schemaUrl)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemaUrl))
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
                return
            }
        }
        RouterUtils.routeUrl(activity, if (TextUtils.isEmpty(clickUrl)) degradeUrl else clickUrl, bundle)
    }
}
