package com.valsaro.minebex.imageloader.okhttp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/** The image client's name lookup (the system's), and the address a host resolves to. */
public class DnsResolver implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }

    /** The first address the host resolves to, as text; null when it does not resolve. */
    public static String lookupIp(String host) {
        try {
            List<InetAddress> addresses = Dns.SYSTEM.lookup(host);
            return addresses.isEmpty() ? null : addresses.get(0).getHostAddress();
        } catch (UnknownHostException | RuntimeException e) {
            return null;
        }
    }
}
