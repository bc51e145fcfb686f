package com.valsaro.minebex.event;

/**
 * Posted when the server check finds the server reachable again while its status page is shown.
 */
public class CheckServerEvent {
}
