/*
 * Handles a web-page request to check whether the device vendor's app market can open a given
 * package, and reports a boolean through the callback. The packageName field is required. If a
 * vendor's name appears in rejectMarket, that vendor's branch is blocked. Build.MANUFACTURER
 * selects a branch by case-insensitive match. Each branch passes a market package name to
 * MarketHelper.canOpenInMarket and reports true only when the vendor is not rejected and that call
 * succeeds. Every path calls actionDidFinish exactly once, always with a null error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.MarketHelper;

import org.json.JSONObject;

/**
 * 应用市场接入:
 * 主要为vivo应用市场和OPPO应用市场、360增加对应的单应用市场
 *
 * 调用描述： 添加跳转到应用市场指定包名的页面
 * 参数.
 * rejectMarket: String  厂商名称， 如果某"厂商"在这个参数中， 则强制不支持被调起
 * packageName:  String 应用包名
 */
@HyDefine(desc = "添加跳转到应用市场指定包名的页面", log = "", maintainer = "jordan.lee")
@HyParamDefine(param = {
        @ParamsDefine(desc = "", name = "rejectMarket", type = "String", necessary = true),
        @ParamsDefine(desc = "", name = "packageName", type = "String", necessary = true)
})
@HyResultDefine(resp = {
        @ParamsDefine(desc = "", name = "", type = "Boolean", necessary = true),
})
public class HybridActionGotoMarketOfPackage implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context nativeActivity, HybridActionCallback callback) {
        // These defaults keep both values non-null when param is null, so the isEmpty and contains
        // calls below cannot throw.
        String rejectMarket = "";
        String packageName = "";
        if (param != null) {
            rejectMarket = param.optString("rejectMarket", "");
            packageName = param.optString("packageName", "");
        }
        // A missing or empty packageName ends the action with false in the result slot rather than
        // with an error object.
        if (TextUtils.isEmpty(packageName)) {
            callback.actionDidFinish(null, false);

        } else {
            // Vendor matching ignores case, so a device reporting "Vivo" or "VIVO" takes the first
            // branch.
            String manufacturer = Build.MANUFACTURER;
            if ("vivo".equalsIgnoreCase(manufacturer)) {
                // The && short-circuits: if rejectMarket contains "vivo", canOpenInMarket is never
                // called and the result is false.
                if (!rejectMarket.contains("vivo") && MarketHelper.canOpenInMarket(nativeActivity,
                        "", packageName)) {
                    callback.actionDidFinish(null, true);
                } else {
                    callback.actionDidFinish(null, false);
                }
            } else if ("".equalsIgnoreCase(manufacturer)) {
                if (!rejectMarket.contains("") && MarketHelper.canOpenInMarket(nativeActivity,
                        "", packageName)) {
                    callback.actionDidFinish(null, true);
                } else {
                    callback.actionDidFinish(null, false);
                }
            } else if ("360".equalsIgnoreCase(manufacturer)) {
                if (!rejectMarket.contains("360") && MarketHelper.canOpenInMarket(nativeActivity,
                        "", packageName)) {
                    callback.actionDidFinish(null, true);
                } else {
                    callback.actionDidFinish(null, false);
                }
            } else if ("".equalsIgnoreCase(manufacturer)) {
                if (!rejectMarket.contains("") && MarketHelper.canOpenInMarket(nativeActivity,
                        "", packageName)) {
                    callback.actionDidFinish(null, true);
                } else {
                    callback.actionDidFinish(null, false);
                }
            } else if ("OPPO".equalsIgnoreCase(manufacturer)) {
                // The rejection check is a case-sensitive substring test, unlike the vendor match
                // above. With rejectMarket "OPPO,LENOVO" this branch reports false. With "oppo" it
                // still asks the market.
                if (!rejectMarket.contains("OPPO") && MarketHelper.canOpenInMarket(nativeActivity,
                        "com.oppo.market", packageName)) {
                    callback.actionDidFinish(null, true);
                } else {
                    callback.actionDidFinish(null, false);
                }
            } else if ("LENOVO".equalsIgnoreCase(manufacturer)) {
                // This branch follows the same pattern with the Lenovo app store package and the
                // "LENOVO" rejection token.
                if (!rejectMarket.contains("LENOVO") && MarketHelper.canOpenInMarket(nativeActivity,
                        "com.lenovo.leos.appstore", packageName)) {
                    callback.actionDidFinish(null, true);
                } else {
                    callback.actionDidFinish(null, false);
                }
            } else if ("".equalsIgnoreCase(manufacturer)) {
                if (!rejectMarket.contains("") && MarketHelper.canOpenInMarket(nativeActivity,
                        "", packageName)) {
                    callback.actionDidFinish(null, true);
                } else {
                    callback.actionDidFinish(null, false);
                }
            } else {
                // A manufacturer that matches no branch reports false.
                callback.actionDidFinish(null, false);
            }
        }
    }

}
