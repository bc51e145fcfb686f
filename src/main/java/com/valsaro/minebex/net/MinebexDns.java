/*
 * OkHttp DNS resolver that picks a resolution source per host from debug settings, proxy state and
 * remote configuration, then records the first address in HostIpCache. lookup wraps
 * resolveAddresses and turns every failure into UnknownHostException, the checked exception
 * OkHttp's Dns interface declares. isProxySet reads the system proxy on each call and stores the
 * result in a static flag, which isProxyEnabled and through it HostIpCache report later.
 */
package com.valsaro.minebex.net;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.dns.dnscache.DnsUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

/**
 * Function: 自定义的DNS
 */

public class MinebexDns implements Dns {
    private static boolean proxyEnabled; //是否设置了代理
    private static final Dns systemDns = Dns.SYSTEM; //系统 DNS

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {

        try {
            List<InetAddress> addresses = resolveAddresses(host);

            // 解析到 IP 后存起来
            HostIpCache.putHostIp(host, addresses);

            if (!DnsUtils.isExcluded(host)) {
                // 缓存本地IP
                HostIpCache.putHostIp(host, addresses);
            }
            return addresses;

        } catch (Throwable e) {
            // Catching Throwable also converts runtime errors, such as a non-numeric dnsProxyType
            // or proxy port, into the exception callers handle.
            throw new UnknownHostException(e.toString());
        }
    }

    private List<InetAddress> resolveAddresses(String host) throws UnknownHostException {
        // Precedence is a forced proxy type, then a DNS host override, then a debug test address;
        // each is skipped while a system proxy is set, and useSystemDns makes the first two use
        // the system resolver.
        if (!TextUtils.isEmpty(LogUtils.dnsProxyType) && !isProxySet(AppGlobals.getApplication())) {
            if (LogUtils.useSystemDns)
                return systemDns.lookup(host);
            // Type 2 selects one fixed address and any other number selects the other, so every
            // host resolves to that address.
            if (Integer.parseInt(LogUtils.dnsProxyType) == 2) {
                return Arrays.asList(InetAddress.getAllByName("203.0.113.1"));
            } else {
                return Arrays.asList(InetAddress.getAllByName("203.0.113.2"));
            }
        } else if (!TextUtils.isEmpty(LogUtils.dnsProxyHost) && !isProxySet(AppGlobals.getApplication())) {//指定DNS服务器优先
            if (LogUtils.useSystemDns)
                return systemDns.lookup(host);
            // The override host is itself resolved, and its addresses are returned as the answer
            // for every hostname.
            return Arrays.asList(InetAddress.getAllByName(LogUtils.dnsProxyHost));
        } else if (LogUtils.debugMode && LogUtils.useTestIp && !isProxySet(AppGlobals.getApplication())) {
            return Arrays.asList(InetAddress.getAllByName("203.0.113.3"));
        } else if (ConfigManager.getInstance().getDnsType() == 0
                ||   //关闭httpdns功能
                isProxySet(AppGlobals.getApplication()) ||
                DnsUtils.isExcluded(host)) { //优先使用system dns

            if (LogUtils.trackDnsTest && !LogUtils.httpDnsEnabled) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("http_dns_enable", "no");
                eventMap.put("hostname", host);
                EventTracker.getInstance().track("TEST_CLOSE_HTTP_DNS", eventMap);
            }
            return systemDns.lookup(host);
        } else { //优先使用 httpdns
            try {
                DnsRecord[] infoList = DnsCacheManager.getInstance().lookup(host);
                if (infoList == null) {
                    LogUtils.d("HttpDns", "infoList == null  hostname:" + host);
                }
                // Only the first record is used; its formatted address is passed to getAllByName.
                if (infoList != null && infoList.length > 0) {
                    DnsRecord info = infoList[0];
                    if (info != null) {
                        String ip = DnsUtils.formatIp(info.address);
                        if (LogUtils.trackDnsTest && LogUtils.httpDnsEnabled) {
                            Map<String, String> eventMap = new HashMap<>();
                            eventMap.put("http_dns_enable", "yes");
                            eventMap.put("hostname", host);
                            eventMap.put("IP", ip);
                            EventTracker.getInstance().track("TEST_OPEN_HTTP_DNS", eventMap);
                        }
                        return Arrays.asList(InetAddress.getAllByName(ip));
                    }
                }
            } catch (Throwable e) {
            }
        }
        // This tracking covers only the HttpDns fallback; the system DNS branch above tracks its
        // own event and returns early.
        if (LogUtils.trackDnsTest && !LogUtils.httpDnsEnabled) {
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("http_dns_enable", "no");
            eventMap.put("hostname", host);
            EventTracker.getInstance().track("TEST_CLOSE_HTTP_DNS", eventMap);
        }

        return systemDns.lookup(host);
    }

    /**
     * 当前是否设置代理。
     */
    private static boolean isProxySet(Context context) {
        if (context == null)
            return false;

        String host;
        int port;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            host = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            port = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
        }

        // The flag is written on every call, so it reflects the latest check, and it stays false
        // until the first check runs.
        proxyEnabled = (!TextUtils.isEmpty(host)) && (port != -1);
        return proxyEnabled;
    }

    public static boolean isProxyEnabled() {
        return proxyEnabled;
    }
}
