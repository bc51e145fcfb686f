/*
 * Resolves a host name through the app's DNS cache for the web page and returns the first record's
 * address as a plain string. A missing host produces an invalid-parameter error naming "host". A
 * lookup with no records produces a generic failed error.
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
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.DnsRecord;

import org.json.JSONObject;

@HyDefine(desc = "", log = "", maintainer = "casey.zhou")
@HyParamDefine(param = {
        @ParamsDefine(desc = "", name = "host", type = "String", necessary = true)
})
@HyResultDefine(resp = {
        @ParamsDefine(desc = "", name = "data", type = "String", necessary = false)
})
public class HybridActionHttpDns implements HybridAction {


    @Override
    public void doAction(JSONObject param, WebView webView, Context nativeActivity, HybridActionCallback callback) {
        // optString returns a non-null value when "host" is absent, so the isEmpty check catches
        // both a missing host and a blank one.
        String host = param.optString("host");
        if (TextUtils.isEmpty(host)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("host"), null);
            return;
        }
        DnsRecord[] dnsRecords = DnsCacheManager.getInstance().lookup(host);
        if (dnsRecords != null && dnsRecords.length > 0) {
            String ip;
            // Only the first record is used. For example, if a host resolves to two records, only
            // dnsRecords[0].address is returned.
            DnsRecord result = dnsRecords[0];
            ip = result.address;
            callback.actionDidFinish(null, ip);
        } else {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

}
