package com.valsaro.dns.dnscache.config;

/**
 * The HTTP DNS account and server. serverUrlFormat takes, for Aliyun: account id, host, time (s)
 * and signature; for DNSPod: host and account id.
 */
public class DnsCacheConfig {

    public static final String DNSPOD_URL_FORMAT = "http://119.29.29.29/d?dn=%s&id=%s&ttl=1";

    public String accountId;
    public String key;
    public String serverUrlFormat = DNSPOD_URL_FORMAT;

    public static DnsCacheConfig create() {
        return new DnsCacheConfig();
    }
}
