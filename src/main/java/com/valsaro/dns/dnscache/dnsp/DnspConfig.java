package com.valsaro.dns.dnscache.dnsp;

/**
 * Which HTTP DNS service answers: Aliyun's (signed requests) when aliyunEnabled, else DNSPod's.
 */
public class DnspConfig {
    public static volatile boolean aliyunEnabled = false;
}
