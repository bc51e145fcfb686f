package com.valsaro.dns.dnscache;

import android.content.Context;

import com.valsaro.dns.dnscache.config.DnsCacheConfig;

/**
 * Starts the DNS cache with the HTTP DNS account to ask.
 */
public class DnsCache {

    public static void init(Context context, DnsCacheConfig config) {
        DnsCacheManager.init(context);
        DnsCacheManager.getInstance().setConfig(config);
    }
}
