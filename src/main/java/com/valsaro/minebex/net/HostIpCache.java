/*
 * Static map from each hostname to the textual IP last resolved for it, filled by the DNS lookup
 * and read for diagnostics.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostIpCache {
    private static final Map<String, String> hostIpMap = new HashMap<>();

    public static void putHostIp(String hostname, List<InetAddress> addresses) {
        if (addresses != null && addresses.size() > 0) {
            // Only the first address is kept; a null or empty list leaves any earlier entry in
            // place.
            InetAddress inetAddress = addresses.get(0);
            hostIpMap.put(hostname, inetAddress.getHostAddress());
        }
    }

    public static String getHostIp(String hostname) {
        String s = hostIpMap.get(hostname);
        // With no entry, a status text is returned instead, chosen by the proxy flag that
        // MinebexDns last computed.
        if (TextUtils.isEmpty(s)) {
            if (MinebexDns.isProxyEnabled()) {
                return "连接代理";
            } else {
                return "暂未解析";
            }
        } else {
            return s;
        }
    }
}
