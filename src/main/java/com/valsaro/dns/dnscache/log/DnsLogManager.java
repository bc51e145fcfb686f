package com.valsaro.dns.dnscache.log;

/**
 * Passes the DNS cache's log lines to the adapter the app set; without one they are dropped.
 */
public class DnsLogManager {

    public static final String LOG_DOMAIN = "dnscache";

    private static final DnsLogManager INSTANCE = new DnsLogManager();

    private volatile IDnsLogListener adapter;

    public static DnsLogManager getInstance() {
        return INSTANCE;
    }

    public void setLogAdapter(IDnsLogListener adapter) {
        this.adapter = adapter;
    }

    public void log(String tag, String content) {
        IDnsLogListener current = adapter;
        if (current != null) {
            current.logDnsMessage(LOG_DOMAIN, tag, content);
        }
    }
}
