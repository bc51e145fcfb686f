package com.valsaro.minebex.event;

/**
 * Posted when the server check finds the server reachable again.
 */
public class ServerRecoverEvent {
}
