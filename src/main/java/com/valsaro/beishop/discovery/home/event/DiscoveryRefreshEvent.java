package com.valsaro.beishop.discovery.home.event;

/**
 * Posted after a post is published or edited: discovery lists reload.
 * Has no fields; only the class itself tells events apart.
 */
public class DiscoveryRefreshEvent {
}
