package com.valsaro.minebex.model;

/**
 * Posted once the phone maker's push service has been opened and initialised.
 */
public class HwOpenEvent {
}
