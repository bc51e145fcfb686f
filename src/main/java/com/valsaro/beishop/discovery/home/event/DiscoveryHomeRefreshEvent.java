package com.valsaro.beishop.discovery.home.event;

/**
 * Posted after a new post is published: the discovery home reloads its list.
 * Has no fields; only the class itself tells events apart.
 */
public class DiscoveryHomeRefreshEvent {
}
