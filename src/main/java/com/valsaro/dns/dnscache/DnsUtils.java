package com.valsaro.dns.dnscache;

/**
 * Helpers for host names and addresses of the DNS cache.
 */
public class DnsUtils {

    /**
     * Hosts that HTTP DNS does not resolve: addresses written as such and the local machine.
     */
    public static boolean isExcluded(String host) {
        if (host == null || host.length() == 0) {
            return true;
        }
        return IpUtils.isValidIp(host) || "localhost".equalsIgnoreCase(host);
    }

    /**
     * The address without blanks and without the brackets of an IPv6 address.
     */
    public static String formatIp(String ip) {
        if (ip == null) {
            return null;
        }
        String text = ip.trim();
        if (text.startsWith("[") && text.endsWith("]")) {
            text = text.substring(1, text.length() - 1);
        }
        return text;
    }
}
