package com.valsaro.dns.dnscache;

import java.util.regex.Pattern;

/**
 * Checks addresses written as text.
 */
public class IpUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:.]+$");

    /**
     * True for an IPv4 address or an IPv6 address (with or without brackets).
     */
    public static boolean isValidIp(String ip) {
        if (ip == null) {
            return false;
        }
        String text = ip.trim();
        if (text.startsWith("[") && text.endsWith("]")) {
            text = text.substring(1, text.length() - 1);
        }
        if (IPV4.matcher(text).matches()) {
            return true;
        }
        return text.contains(":") && IPV6.matcher(text).matches();
    }
}
