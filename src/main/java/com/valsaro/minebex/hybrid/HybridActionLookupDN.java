/*
 * Resolves a domain name to an IP address for a web page. It tries HostIpCache first, then
 * BaseApiRequest.getIP, then DnsResolver.lookupIp, and replies with the IP string or an empty
 * string.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.imageloader.okhttp.DnsResolver;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.HostIpCache;
import com.valsaro.dns.dnscache.IpUtils;

import org.json.JSONException;
import org.json.JSONObject;

@HyDefine(desc = "", log = "", maintainer = "dev.alpha")
@HyParamDefine(param = {@ParamsDefine(desc = "", necessary = false, type = "String", name = "domain")})
@HyResultDefine(resp = {
        @ParamsDefine(desc = "", necessary = false, type = "Int", name = "data")
})
public class HybridActionLookupDN implements HybridAction {
    @Override public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        try {
            // A missing "domain" key throws JSONException, which becomes an invalid-param error
            // for "domain".
            String domain = data.getString("domain");
            // 获取之前缓存的IP
            String ip = HostIpCache.getHostIp(domain);
            // 判断IP是否有效
            if (!IpUtils.isValidIp(ip)) {
                ip = getIP(domain);
            }
            // Only the first two sources are checked with isValidIp; whatever DnsResolver returns
            // is passed on unchecked.
            if (TextUtils.isEmpty(ip) || !IpUtils.isValidIp(ip)) {
                ip = getIPFromImageLib(domain);
            }
            // A null or empty result is replied as "", so the page always receives a string on
            // success.
            callback.actionDidFinish(null, TextUtils.isEmpty(ip)? "" : ip);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.actionDidFinish(HybridActionError.getInvalidParamError("domain"), null);
        }
    }

    private String getIP(String host) {
        return BaseApiRequest.getIP(host);
    }

    private String getIPFromImageLib(String host) {
        return DnsResolver.lookupIp(host);
    }
}
