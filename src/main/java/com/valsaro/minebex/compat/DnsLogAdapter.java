/*
 * Forwards DNS cache log messages to the app logger at debug level and ignores the supplied tag.
 */
package com.valsaro.minebex.compat;

import com.minebex.log.Logger;
import com.valsaro.dns.dnscache.log.IDnsLogListener;

public class DnsLogAdapter implements IDnsLogListener {

    @Override
    public void logDnsMessage(String logDomain, String alogTag, String logContent) {
        Logger.get(logDomain).debug(logContent);
    }
}
