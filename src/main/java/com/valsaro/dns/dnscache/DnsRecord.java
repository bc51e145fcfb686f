package com.valsaro.dns.dnscache;

/**
 * One address a host resolved to, and until when it may be used.
 */
public class DnsRecord {

    public final String host;
    public final String address;
    /**
     * When the record expires, in System.currentTimeMillis() time.
     */
    public final long expireTime;

    public DnsRecord(String host, String address, long expireTime) {
        this.host = host;
        this.address = address;
        this.expireTime = expireTime;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expireTime;
    }
}
