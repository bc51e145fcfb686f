package com.valsaro.minebex.event;

/**
 * Posted when the server check finds the server unreachable.
 */
public class ServerDownEvent {
}
