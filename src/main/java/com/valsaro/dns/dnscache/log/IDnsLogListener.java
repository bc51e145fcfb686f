package com.valsaro.dns.dnscache.log;

/**
 * Receives the DNS cache's log lines.
 */
public interface IDnsLogListener {
    void logDnsMessage(String logDomain, String logTag, String logContent);
}
