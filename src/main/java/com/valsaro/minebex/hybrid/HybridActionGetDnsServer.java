/*
 * Answers a hybrid request for the device's DNS servers as plain text. doAction hands the string
 * from getDNSServer straight to the callback with a null error, so every failure reaches the page
 * as a message string in the payload, not as a HybridActionError. getDNSServer walks the networks
 * known to ConnectivityManager and reports the DNS list of the first connected one.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

@HyDefine(
        log = "2020年1月2日",
        desc = "获取dns服务器ip",
        maintainer = "dev.alpha"
)
@HyParamDefine(
        param = {
        }
)
@HyResultDefine(
        resp = {
                @ParamsDefine(
                        name = "data",
                        desc = "dns服务器ip",
                        necessary = false,
                        type = "String"
                )
        }
)
public class HybridActionGetDnsServer implements HybridAction {
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback callback) {
        callback.actionDidFinish(null, getDNSServer(context));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String getDNSServer(Context context) {
        // Below API 21 the network enumeration calls used here are unavailable, so a fixed failure
        // message is returned without touching ConnectivityManager.
        if (Build.VERSION.SDK_INT < 21) {
            return "sdk版本过低，获取失败";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = cm.getAllNetworks();
            // Only the first connected network in the order returned by getAllNetworks is
            // reported; later connected networks are ignored.
            for (Network ni : networks) {
                if (cm.getNetworkInfo(ni).isConnected()) {
                    LinkProperties prop = cm.getLinkProperties(ni);
                    return prop.getDnsServers().toString();
                }
            }
        } catch (Throwable e){
            return "网络异常，获取失败";
        }
        return "网络异常，获取失败";
    }
}
